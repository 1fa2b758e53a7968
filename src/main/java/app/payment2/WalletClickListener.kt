/*
 * Handles clicks on the wallet payment detail screen, where actionType picks the behaviour. A
 * value of 0 submits or returns the wallet, 1 goes back and 2 launches the payment flow. Any other
 * value styles and shows the wallet button to match paymentMethodType.
 */
package app.payment2

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import model.PaymentOpenMode
import com.pelnelio.intellismart.mgvcl.R
import app.drawable.DrawableBuilder
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import app.ui.util.show

class WalletClickListener(private val fragment: OtherPaymentMethodDetailFragment, private val actionType: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.apply {
            when (actionType) {
                0 -> {
                    // Nothing happens unless extraText is valid, and paymentFlow values other than
                    // 1 and 2 are ignored.
                    if (extraText.isValidText()) {
                        when (paymentFlow) {
                            1 -> {
                                submitWalletProfile()
                            }
                            2 -> {
                                // A quick pay cart (type 1) submits at once, as flow 1 does; other
                                // carts hand the wallet back to the caller.
                                val isQuickPay = PaymentOpenMode.getCartType(arguments) == 1
                                if (isQuickPay) {
                                    submitWalletProfile()
                                } else {
                                    // A missing view or checkbox reads as unchecked, since only a
                                    // true result counts.
                                    val isRememberMe = fragment.view?.findViewById<CheckBox>(R.id.cbRememberMe)?.isChecked == true
                                    val wallet = walletData
                                    // walletData is changed in place before sendResultToTarget
                                    // runs and the listener receives it; a null actionListener
                                    // just skips the callback.
                                    wallet.isSelected = isRememberMe
                                    sendResultToTarget()
                                    actionListener?.onResult(wallet)
                                }
                            }
                        }
                    }
                }
                1 -> {
                    goBack()
                }
                2 -> {
                    launchPaymentFlow()
                }
                else -> {
                    val payWith = fragment.view?.findViewById<LinearLayout>(R.id.llWallet)
                    // A wallet button that is already visible is left as it is, so the styling
                    // runs only once.
                    if (payWith?.visibility == View.VISIBLE) {
                        return
                    }

                    // The Google Pay values are the default: VENMO and PAYPAL override them, and
                    // any other type keeps them.
                    var bgColor = R.color.bg_gpay
                    var bgImageId = R.drawable.googlepay_button_content

                    when (paymentMethodType) {
                        "VENMO" -> {
                            bgImageId = R.drawable.ic_venmo_white
                            bgColor = R.color.bg_venmo
                        }
                        "PAYPAL" -> {
                            bgImageId = R.drawable.ic_paypal_action
                            bgColor = R.color.bg_paypal
                        }

                        else -> {}
                    }

                    val d = if (paymentMethodType == "GOOGLE_PAY") {
                        requireContext().getDrawable(R.drawable.googlepay_button_background)
                    } else {
                        // Types other than GOOGLE_PAY get a built shape with the 5dp margin as its
                        // corner radius and a solid brand colour. For example, PAYPAL gets
                        // bg_paypal, while an unknown type gets bg_gpay.
                        val builder = DrawableBuilder()
                        builder.properties.shape = 0
                        builder.cornerRadius(AppUtils.getDimension(R.dimen.margin_5dp))
                        builder.properties.solidColor = UiHelper.getColor(bgColor)
                        builder.build()
                    }


                    // If the fragment has no view, payWith is null and the styling and image calls
                    // do nothing.
                    payWith?.run {
                        show()
                        background = d
                        setForegroundHighlight()
                    }
                    fragment.view?.findViewById<ImageView>(R.id.ivWallet)?.setImageResource(bgImageId)
                }
            }
        }
    }
}
