/*
 * Receives results for a level-pay screen and applies them to its fragment's state and views,
 * choosing the handling by caseIndex. Every case casts the incoming value to its expected type,
 * dismisses the progress indicator, then updates the fragment. The cases cover the amount text,
 * the eligibility and enrollment flag, a Boolean that re-enables a button, a token shown in an
 * alert, and a bill list opened in a bottom sheet. The amount stored by case 0 is read with a
 * non-null assertion by the bill-list case, so the amount must arrive first.
 */
package app.billing2

import app.billing.Bill
import android.view.View
import app.billing.Flag
import app.billing.Token
import app.drawable.DrawableBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.show
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import kotlin.jvm.internal.Lambda

/**
 * A value of the wrong type for the chosen caseIndex makes the cast throw ClassCastException.
 */
class LevelPayObserver(val fragment: LevelPayFragment, val caseIndex: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val it = value as String
                AppUtils2.dismissProgress()
                // The raw amount is kept on the fragment so the bill-list case can pass it to the
                // bottom sheet.
                fragment.amountValue = it
                fragment.binding.amountLabel.text = AppUtils.getCurrencyFormat() + fragment.amountValue
            }
            1 -> {
                val it = value as Flag
                AppUtils2.dismissProgress()
                // A flag whose text matches the localized not-eligible message shows the error
                // panel and hides the level-pay layout; any other flag is treated as an enrollment
                // state.
                if (StringUtils.isMatch(it.text, fragment.getLocalizedString(R.string.ML_Msg_LevelPay_NotEligible), false)) {
                    val drawableBuilder = DrawableBuilder()
                    drawableBuilder.properties.shape = 1
                    drawableBuilder.properties.solidColor = AppUtils2.getColor(R.color.scm_failure_color)
                    val drawable = drawableBuilder.build()
                    fragment.binding.errorIcon.background = drawable
                    fragment.binding.rlLevelPayError.show()
                    fragment.binding.llLevelPay.hide()
                } else {
                    fragment.binding.llLevelPay.show()
                    fragment.binding.rlLevelPayError.hide()
                    // The enabled flag picks the enrolled layout, the un-enroll button, the
                    // background attribute and pendingUnEnrollId 0; otherwise the preview text,
                    // the enroll button and pendingUnEnrollId 1.
                    if (it.enabled) {
                        fragment.pendingUnEnrollId = 0
                        fragment.context?.let {
                            val levelPayBackground = AppUtils2.resolveThemeColor(it, R.attr.levelPayBackground)
                            fragment.binding.rootLayout.setBackgroundColor(levelPayBackground)
                        }
                        fragment.binding.statusText.text = fragment.getLocalizedString(R.string.ML_MONTHLY_EQUAL_PAYMENT)
                        fragment.binding.llEnrolled.show()
                        fragment.binding.btnEnroll.hide()
                        fragment.binding.btnUnEnroll.show()
                    } else {
                        fragment.context?.let {
                            val levelPayBackground = AppUtils2.resolveThemeColor(it, R.attr.uiOnBoardingColor)
                            fragment.binding.rootLayout.setBackgroundColor(levelPayBackground)
                        }
                        fragment.pendingUnEnrollId = 1
                        fragment.binding.statusText.text = fragment.getLocalizedString(R.string.ML_PREVIEW_MONTHLY_EQUAL)
                        fragment.binding.llEnrolled.hide()
                        fragment.binding.btnEnroll.show()
                        fragment.binding.btnUnEnroll.hide()
                    }
                    // These permission checks override the enroll button visibility set just
                    // above, and without the right the button is hidden in both states.
                    if (it.enabled && AppUtils.hasReadRightForAddress("Billing.LevelPay.EnrollButton.EditOnly")) {
                        fragment.binding.btnEnroll.hide()
                        fragment.showAmountView?.let {
                            it.isEnabled = true
                        }
                    } else if (!it.enabled && AppUtils.hasReadRightForAddress("Billing.LevelPay.EnrollButton.EditOnly")) {
                        fragment.binding.btnEnroll.show()
                        fragment.showAmountView?.let {
                            it.isEnabled = true
                        }
                    } else {
                        fragment.binding.btnEnroll.hide()
                        fragment.showAmountView?.let {
                            it.isEnabled = false
                        }
                    }
                    // This block runs after the enroll block and writes showAmountView again, so
                    // its result decides the final state. For example, with the flag enabled, the
                    // enroll right present and the dis-enroll right absent, the amount view is
                    // enabled and then disabled.
                    if (it.enabled && AppUtils.hasReadRightForAddress("Billing.LevelPay.DisEnrollButton.EditOnly")) {
                        fragment.binding.btnUnEnroll.show()
                        fragment.showAmountView?.let {
                            it.isEnabled = true
                        }
                    } else if (!it.enabled && AppUtils.hasReadRightForAddress("Billing.LevelPay.DisEnrollButton.EditOnly")) {
                        fragment.binding.btnUnEnroll.hide()
                        fragment.showAmountView?.let {
                            it.isEnabled = true
                        }
                    } else {
                        fragment.binding.btnUnEnroll.hide()
                        fragment.showAmountView?.let {
                            it.isEnabled = false
                        }
                    }
                }
                // The card is shown whether or not the account was eligible.
                fragment.binding.cvLevelPay.show()
            }
            2 -> {
                val it = value as Boolean
                AppUtils2.dismissProgress()
                // True re-enables the un-enroll button and false the enroll button.
                if (it) {
                    fragment.binding.btnUnEnroll.isEnabled = true
                } else {
                    fragment.binding.btnEnroll.isEnabled = true
                }
            }
            3 -> {
                val it = value as Token
                AppUtils2.dismissProgress()
                // Throws if the token has no message.
                AlertDialogViews.showAlertDialog(message = it.message!!, activity = fragment.requireActivity(), onPositiveClick = LevelPayClickListener2(fragment, 2))
            }
            else -> {
                val it = value as ArrayList<Bill>
                AppUtils2.dismissProgress()
                fragment.entries = it
                val bottomSheet = fragment.activity?.findViewById<View>(R.id.cvLevelPayBottomSheet)
                bottomSheet?.let { _bottomSheet ->
                    fragment.context?.let { _ctxt ->
                        fragment.eventHandler = LevelPayBottomSheet(_ctxt, _bottomSheet, fragment.entries, "COMPARE_DIFFERENCE", fragment.amountValue!!)
                    }
                }
                // If the sheet view or the context is missing, eventHandler keeps its earlier
                // value, so this shows a previously built sheet or nothing.
                fragment.eventHandler?.show(fragment)
            }
        }
    }
}
