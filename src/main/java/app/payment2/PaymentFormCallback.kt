/*
 * Turns events from an ItemsListener into actions on the payment detail screens. The kind value
 * sets the form: 0 treats owner as a BankDetailFragment, and any other value treats it as a
 * CardDetailFragment. target must be the view binding that matches, because both methods cast
 * without checking. onItemsLoaded scrolls the form when an input shows an error. onItemsCleared
 * copies the field text into the fragment's paymentMethodData, then uses the fragment's mode and
 * subAction to save the method, update it, delete it, or return it to the calling screen.
 */
package app.payment2

import android.widget.ScrollView
import app.session.AccountSession
import app.model.contact.PaymentProfile
import app.model.contact.PaymentProfileCreator
import app.ui.BaseFragment
import app.ui.util.AlertDialogHelper
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import databinding.FragmentBankDetailBinding
import app.layout.DetailScreenBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import model.PaymentOpenMode
import password.ItemsListener

/**
 * owner, target and kind are fixed when the object is built. If they do not match, the
 * ClassCastException comes at the first event, not here.
 */
class PaymentFormCallback(val owner: BaseFragment, val target: Any, val kind: Int) :
    ItemsListener {
    // Scrolls the form when one of its input fields shows an error.
    override fun onItemsLoaded(args: ArrayList<*>) {
        // Only 0 selects the bank form. Any other integer, such as 1 or -1, falls through to the
        // card branch.
        when (kind) {
            0 -> {
                val f = owner as BankDetailFragment
                when {
                    // The when stops at the first true branch, so at most one scroll runs per call
                    // even when several fields show errors. If no field shows an error, nothing
                    // happens.
                    f.bankNameInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.confirmBankAccountInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.routingNumberInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.confirmRoutingInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.accountHolderInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.confirmBankAccountInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)

                    f.bankAccountInput?.inputLayout?.isErrorEnabled == true -> (target as FragmentBankDetailBinding).bankScrollContainer.smoothScrollTo(0, 0)
                }
            }

            else -> {
                // The card form scrolls the view under textinputAmount, cast to ScrollView. If
                // that view is any other type, the cast throws.
                val f = owner as CardDetailFragment
                when {
                    // smoothScrollTo takes x first and y second. The y value is 0 in all four card
                    // branches, so only the x offset (0 to 3) differs between them.
                    f.cardHolderField?.inputLayout?.isErrorEnabled == true -> ((target as DetailScreenBinding).textinputAmount as ScrollView).smoothScrollTo(
                        0,
                        0
                    )

                    f.cardNumberField?.inputLayout?.isErrorEnabled == true -> ((target as DetailScreenBinding).textinputAmount as ScrollView).smoothScrollTo(
                        1,
                        0
                    )

                    f.expiryDateField?.inputLayout?.isErrorEnabled == true -> ((target as DetailScreenBinding).textinputAmount as ScrollView).smoothScrollTo(
                        2,
                        0
                    )

                    f.cvvField?.inputLayout?.isErrorEnabled == true -> ((target as DetailScreenBinding).textinputAmount as ScrollView).smoothScrollTo(
                        3,
                        0
                    )
                }
            }
        }
    }

    // Copies the form input into the payment profile and continues with the selected action.
    override fun onItemsCleared(args: ArrayList<*>) {
        // Every write below goes into bridge, which is the object returned by the fragment's
        // paymentMethodData. The fragment methods called afterwards, such as updatePaymentMethod,
        // work from that same property.
        when (kind) {
            0 -> {
                val frag = owner as BankDetailFragment
                val bridge = frag.paymentMethodData
                // Kotlin's toString on a null receiver gives the text "null". So a missing input
                // or edit text stores that four-letter string, not an empty one. The same holds
                // for every ?.…toString() line in this method.
                bridge.bankRouting = frag.routingNumberInput?.editText?.text.toString()
                bridge.displayNameCopy = frag.accountHolderInput?.editText?.text.toString()
                // With a valid session, the login name is used. Otherwise the holder name assigned
                // on the line above is used, so displayNameCopy has to be set first.
                bridge.customerName =
                    if (SessionManager.isSessionValid()) SessionManager.getLoginData()?.name
                        .trimOrEmpty() else frag.paymentMethodData.displayNameCopy
                bridge.bankName = frag.bankNameInput?.editText?.text.toString()
                bridge.bankAccountNumber = frag.bankAccountInput?.editText?.text.toString()
                bridge.bankRouting = frag.routingNumberInput?.getRawText().toString()
                // The text "1" is used when no account type is selected.
                bridge.achType = frag.selectedAccountType?.optionId ?: "1"
                // binding!! throws NullPointerException if the fragment's binding is null when
                // this runs.
                bridge.isLinked = frag.binding!!.cbMakeDefaultMethod.isChecked
                bridge.firstName = frag.billingFirstNameInput?.getRawText().toString()
                bridge.lastName = frag.billingLastNameInput?.getRawText().toString()
                bridge.billingCity = frag.billingCityInput?.getRawText().toString()
                bridge.zip = frag.billingZipInput?.getRawText().toString()
                bridge.addressLine1 = frag.billingAddressInput?.getRawText().toString()
                bridge.billingState = frag.billingStateInput?.getRawText().toString()
                // The state code comes from the fragment's defaultText, not from the state input.
                bridge.billingStateCode = frag.defaultText
                // city and state copy the billing values, so both pairs hold the same text.
                bridge.city = bridge.billingCity
                bridge.state = bridge.billingState
                bridge.email = SessionManager.getLoginData()?.emailId.trimOrEmpty()
                bridge.country = AccountSession.getServiceAddress()?.country.trimOrEmpty()
                // If mode is anything other than 1 or 2, the profile is filled but no action
                // follows.
                when {
                    frag.mode == 1 -> {
                        bridge.cardTypeId = 0
                        bridge.paymentMethod = "BANK"
                        frag.hideKeyboard()
                        // A subAction outside 3, 4 and 5 only hides the keyboard.
                        when (frag.subAction) {
                            3 -> {
                                frag.updatePaymentMethod()
                                frag.trackUserBehaviour(
                                    "Account",
                                    "Payment Information",
                                    "Click_AddButton_AddPaymentMethod_BankAcount",
                                    "ACC_01_02_52",
                                    "Bank Payment Method"
                                )
                            }

                            4 -> frag.sendPaymentTokenUpdate()

                            5 -> {
                                // Unlike subAction 3, this path sends the profile through the view
                                // model and records no tracking event.
                                frag.viewModel.updatePaymentMethod(frag.paymentMethodData)
                            }
                        }
                    }

                    frag.mode == 2 -> {
                        // Open modes 1 and 3 update the saved method in place. Any other mode
                        // returns the filled profile to the caller.
                        val flow = PaymentOpenMode.getOpenMode(frag.arguments)
                        if (flow != 1 && flow != 3) {
                            bridge.cardTypeId = 0
                            bridge.paymentMethod = "BANK"
                            bridge.paymentType = 2
                            // On this return path, the billing values are read again from the
                            // editText text instead of getRawText, which replaces the values set
                            // earlier.
                            bridge.firstName = frag.billingFirstNameInput?.editText?.text.toString()
                            bridge.lastName = frag.billingLastNameInput?.editText?.text.toString()
                            bridge.addressLine1 = frag.billingAddressInput?.editText?.text.toString()
                            bridge.city = frag.billingCityInput?.editText?.text.toString()
                            bridge.state = frag.billingStateInput?.editText?.text.toString()
                            bridge.zip = frag.billingZipInput?.editText?.text.toString()
                            bridge.isSelected = (target as FragmentBankDetailBinding).cbRememberMeBank.isChecked
                            bridge.billingStateCode = frag.defaultText
                            // The result goes to the target first and then to dataListener. The
                            // dataListener call is skipped when it is null.
                            frag.returnResultToTarget()
                            frag.dataListener?.onResult(bridge)
                        } else {
                            frag.hideKeyboard()
                            frag.updatePaymentMethod()
                        }
                    }
                }
            }
            else -> {
                val frag = owner as CardDetailFragment
                val bridge = frag.paymentMethodData
                bridge.creditCardNumber = frag.cardNumberField?.getRawText().toString()
                // Without a valid session, the card holder field's raw text is used as the
                // customer name.
                bridge.customerName =
                    if (SessionManager.isSessionValid()) SessionManager.getLoginData()?.name
                        .trimOrEmpty() else frag.cardHolderField?.getRawText().toString()
                bridge.cvv = frag.cvvField?.editText?.text.toString()
                // This cast holds only while rrCall is an SCMCheckBox in the layout.
                bridge.isLinked = (frag.binding!!.rrCall as SCMCheckBox).isChecked
                bridge.firstName = frag.billingFirstNameField?.getRawText().toString()
                bridge.lastName = frag.billingLastNameField?.getRawText().toString()
                bridge.billingCity = frag.billingCityField?.getRawText().toString()
                bridge.zip = frag.billingZipField?.getRawText().toString()
                bridge.addressLine1 = frag.billingAddressField?.getRawText().toString()
                bridge.billingState = frag.billingStateField?.getRawText().toString()
                bridge.billingStateCode = frag.defaultText
                bridge.city = bridge.billingCity
                bridge.state = bridge.billingState
                bridge.paymentType = 1
                // The card type id is worked out from the fragment's cardType.
                bridge.cardTypeId = PaymentProfileCreator.toCardTypeId(frag.cardType)
                bridge.email = SessionManager.getLoginData()?.emailId.trimOrEmpty()
                when {
                    frag.mode == 1 -> {
                        frag.hideKeyboard()
                        when (frag.subAction) {
                            3 -> {
                                frag.updatePaymentMethod()
                                frag.trackUserBehaviour(
                                    "Account",
                                    "Payment Information",
                                    "Click_AddButton_AddPaymentMethod",
                                    "ACC_01_04_49",
                                    "Card Payment Method"
                                )
                            }

                            4 -> frag.addCardPaymentMethod()

                            5 -> {
                                // This branch does not delete anything directly. The positive
                                // button is wired to AccountInfoListener with the code 9, and this
                                // method sets no handler for the negative answer.
                                AlertDialogHelper.showAlertDialog(
                                    frag.getLocalizedString(R.string.ML_Permanent_del_pay),
                                    frag.requireActivity(),
                                    frag.getLocalizedString(R.string.ML_Confirmation),
                                    negativeButtonText = frag.getLocalizedString(R.string.ML_CustomerRegistration_rdb_Poolno),
                                    positiveButtonText = frag.getLocalizedString(R.string.ML_EFFICIENCY_Yes),
                                    positiveListener = AccountInfoListener(frag, 9),
                                )
                            }
                        }
                    }

                    frag.mode == 2 -> {
                        val flow = PaymentOpenMode.getOpenMode(frag.arguments)
                        // Open modes 1 and 3 skip the result hand-off and update the stored method
                        // instead.
                        if (flow != 1 && flow != 3) {
                            bridge.cardTypeId = PaymentProfileCreator.toCardTypeId(frag.cardType)
                            bridge.firstName = frag.billingFirstNameField?.editText?.text.toString()
                            bridge.lastName = frag.billingLastNameField?.editText?.text.toString()
                            bridge.addressLine1 = frag.billingAddressField?.editText?.text.toString()
                            bridge.city = frag.billingCityField?.editText?.text.toString()
                            bridge.state = frag.billingStateField?.editText?.text.toString()
                            bridge.zip = frag.billingZipField?.editText?.text.toString()
                            // rrTitle must be an SCMCheckBox or this cast throws.
                            bridge.isSelected = ((target as DetailScreenBinding).rrTitle as SCMCheckBox).isChecked
                            bridge.billingStateCode = frag.defaultText
                            bridge.city = bridge.billingCity
                            bridge.state = bridge.billingState
                            bridge.paymentType = 1
                            bridge.email = SessionManager.getLoginData()?.emailId.trimOrEmpty()
                            // getOpenMode is read again from the same arguments. Because 1 and 3
                            // are already excluded, open mode 2 gives createResultIntent(bridge,
                            // true), and any other mode, such as 0, gives false.
                            val result = when (PaymentOpenMode.getOpenMode(frag.arguments)) {
                                2 -> PaymentOpenMode.createResultIntent(bridge, true)
                                else -> PaymentOpenMode.createResultIntent(bridge, false)
                            }
                            // -1 is Android's Activity.RESULT_OK. The intent goes straight to the
                            // target fragment's onActivityResult with the fragment's
                            // targetRequestCode, and the call is skipped when there is no target
                            // fragment.
                            frag.targetFragment?.onActivityResult(frag.targetRequestCode, -1, result)
                            frag.actionListener?.onResult(bridge)
                        } else {
                            // Unlike the bank branch for the same open modes, the keyboard is not
                            // hidden before this update.
                            frag.updatePaymentMethod()
                        }
                    }
                }
            }
        }
    }
}
