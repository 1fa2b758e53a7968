package app.payment2

import android.widget.ScrollView
import app.address.ServiceAddressUtils
import app.model.contact.PaymentProfile
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import app.ui.util.SessionManager
import app.ui.util.trimOrEmpty
import app.layout.BankFormBinding
import app.layout.DetailScreenBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMCheckBox
import payment.location.DimensionSpec
import password.ItemsListener

/**
 * kind decides the casts: 0 needs a BankDetailFragment owner with a BankFormBinding target, and
 * any other value needs a CardDetailFragment with a DetailScreenBinding. A mismatched pair throws
 * ClassCastException.
 */
class PaymentFormCallback(val owner: BaseFragment, val target: Any, val kind: Int) :
    ItemsListener {
    // Scrolls the form when one of its input fields shows an error.
    override fun onItemsLoaded(args: ArrayList<*>) {
        when (kind) {
            0 -> {
                val f = owner as BankDetailFragment
                // Only the first field that matches scrolls, once per call. A null input or layout
                // fails the == true test and counts as no error.
                when {
                    f.bankNameInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.confirmAccountInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.routingNumberInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.confirmRoutingInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.nameInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.confirmAccountInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)

                    f.accountNumberInput?.inputLayout?.x?.q == true -> (target as BankFormBinding).scrollView.smoothScrollTo(0, 0)
                }
            }

            else -> {
                val f = owner as CardDetailFragment
                when {
                    // Every branch passes y = 0, so the panel goes back to its top. The branches
                    // differ only in an x offset of 0 to 3 px.
                    f.nameInput?.inputLayout?.x?.q == true -> ((target as DetailScreenBinding).bottomPanel as ScrollView).smoothScrollTo(
                        0,
                        0
                    )

                    f.cardNumberInput?.inputLayout?.x?.q == true -> ((target as DetailScreenBinding).bottomPanel as ScrollView).smoothScrollTo(
                        1,
                        0
                    )

                    f.expiryDateInput?.inputLayout?.x?.q == true -> ((target as DetailScreenBinding).bottomPanel as ScrollView).smoothScrollTo(
                        2,
                        0
                    )

                    f.cvvInput?.inputLayout?.x?.q == true -> ((target as DetailScreenBinding).bottomPanel as ScrollView).smoothScrollTo(
                        3,
                        0
                    )
                }
            }
        }
    }

    // Copies the form input into the payment profile and continues with the selected action.
    override fun onItemsCleared(args: ArrayList<*>) {
        when (kind) {
            0 -> {
                val frag = owner as BankDetailFragment
                val bridge = frag.paymentProfile
                bridge.bankRouting = frag.routingNumberInput?.editText?.text.toString()
                bridge.displayNameCopy = frag.nameInput?.editText?.text.toString()
                bridge.customerName =
                    if (SessionManager.isSessionValid) SessionManager.getLoginData()?.name
                        .trimOrEmpty() else frag.paymentProfile.displayNameCopy
                // When the input or its text is null, toString() stores the literal "null", not an
                // empty string.
                bridge.bankName = frag.bankNameInput?.editText?.text.toString()
                bridge.bankAccountNumber = frag.accountNumberInput?.editText?.text.toString()
                bridge.bankRouting = frag.routingNumberInput?.rawText.toString()
                // With no ACH option selected, the type falls back to "1".
                bridge.achType = frag.achTypeOption?.optionId ?: "1"
                // binding!! throws once the fragment view is gone, so this must run while the view
                // exists.
                bridge.isLinked = frag.binding!!.linkCheckBox.isChecked
                bridge.firstName = frag.firstNameInput?.rawText.toString()
                bridge.lastName = frag.lastNameInput?.rawText.toString()
                bridge.billingCity = frag.cityInput?.rawText.toString()
                bridge.zip = frag.zipInput?.rawText.toString()
                bridge.addressLine1 = frag.addressInput?.rawText.toString()
                bridge.billingState = frag.stateInput?.rawText.toString()
                bridge.billingStateCode = frag.emptyText
                // city and state copy the billing values, so they must stay after the billing
                // fields are filled.
                bridge.city = bridge.billingCity
                bridge.state = bridge.billingState
                bridge.email = SessionManager.getLoginData()?.emailId.trimOrEmpty()
                bridge.country = ServiceAddressUtils.getSelectedAddress()?.country.trimOrEmpty()
                // Only modes 1 and 2 act. Any other mode just fills in the profile.
                when {
                    frag.mode == 1 -> {
                        bridge.cardTypeId = 0
                        bridge.paymentMethod = "BANK"
                        frag.hideKeyboard()
                        // A subAction other than 3, 4 or 5 only hides the keyboard.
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
                                frag.viewModel.updatePaymentMethod(frag.paymentProfile)
                            }
                        }
                    }

                    frag.mode == 2 -> {
                        val flow = DimensionSpec.resolveFlow(frag.arguments)
                        // Flows 1 and 3 save the method directly. Every other flow, null arguments
                        // included, fills in the rest of the profile and returns it to the caller
                        // without saving.
                        if (flow != 1 && flow != 3) {
                            bridge.cardTypeId = 0
                            bridge.paymentMethod = "BANK"
                            bridge.paymentType = 2
                            // Here names and address are read from editText text instead of
                            // rawText, replacing the values set above.
                            bridge.firstName = frag.firstNameInput?.editText?.text.toString()
                            bridge.lastName = frag.lastNameInput?.editText?.text.toString()
                            bridge.addressLine1 = frag.addressInput?.editText?.text.toString()
                            bridge.city = frag.cityInput?.editText?.text.toString()
                            bridge.state = frag.stateInput?.editText?.text.toString()
                            bridge.zip = frag.zipInput?.editText?.text.toString()
                            bridge.isSelected = (target as BankFormBinding).selectCheckBox.isChecked
                            bridge.billingStateCode = frag.emptyText
                            // The result reaches the target fragment before dataListener sees the
                            // same profile.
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
                val bridge = frag.paymentProfile
                bridge.creditCardNumber = frag.cardNumberInput?.rawText.toString()
                bridge.customerName =
                    if (SessionManager.isSessionValid) SessionManager.getLoginData()?.name
                        .trimOrEmpty() else frag.nameInput?.rawText.toString()
                bridge.cvv = frag.cvvInput?.editText?.text.toString()
                // This cast holds only while statusText is an SCMCheckBox in the layout.
                bridge.isLinked = (frag.binding!!.statusText as SCMCheckBox).isChecked
                bridge.firstName = frag.firstNameInput?.rawText.toString()
                bridge.lastName = frag.lastNameInput?.rawText.toString()
                bridge.billingCity = frag.cityInput?.rawText.toString()
                bridge.zip = frag.zipInput?.rawText.toString()
                bridge.addressLine1 = frag.addressInput?.rawText.toString()
                bridge.billingState = frag.stateInput?.rawText.toString()
                bridge.billingStateCode = frag.emptyText
                bridge.city = bridge.billingCity
                bridge.state = bridge.billingState
                bridge.paymentType = 1
                // The card type id comes from the fragment's current cardType, so it must be set
                // before this runs.
                bridge.cardTypeId = PaymentProfile.CREATOR.toCardTypeId(frag.cardType)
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
                                // The change goes ahead only from the positive button, through
                                // AccountInfoListener with code 9. The negative button just closes
                                // the dialog.
                                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                    frag.getLocalizedString(R.string.ML_Permanent_del_pay),
                                    frag.requireActivity(),
                                    frag.getLocalizedString(R.string.ML_Confirmation),
                                    negativeButtonText = frag.getLocalizedString(R.string.ML_CustomerRegistration_rdb_Poolno),
                                    positiveButtonText = frag.getLocalizedString(R.string.ML_EFFICIENCY_Yes),
                                    positiveClickListener = AccountInfoListener(frag, 9),
                                )
                            }
                        }
                    }

                    frag.mode == 2 -> {
                        val flow = DimensionSpec.resolveFlow(frag.arguments)
                        if (flow != 1 && flow != 3) {
                            bridge.cardTypeId = PaymentProfile.CREATOR.toCardTypeId(frag.cardType)
                            bridge.firstName = frag.firstNameInput?.editText?.text.toString()
                            bridge.lastName = frag.lastNameInput?.editText?.text.toString()
                            bridge.addressLine1 = frag.addressInput?.editText?.text.toString()
                            bridge.city = frag.cityInput?.editText?.text.toString()
                            bridge.state = frag.stateInput?.editText?.text.toString()
                            bridge.zip = frag.zipInput?.editText?.text.toString()
                            // subtitleText must be an SCMCheckBox or this cast throws.
                            bridge.isSelected = ((target as DetailScreenBinding).subtitleText as SCMCheckBox).isChecked
                            bridge.billingStateCode = frag.emptyText
                            bridge.city = bridge.billingCity
                            bridge.state = bridge.billingState
                            bridge.paymentType = 1
                            bridge.email = SessionManager.getLoginData()?.emailId.trimOrEmpty()
                            // resolveFlow is not 1 or 3 here. Only flow 2 builds the result intent
                            // with true.
                            val result = when (DimensionSpec.resolveFlow(frag.arguments)) {
                                2 -> DimensionSpec.buildResultIntent(bridge, true)
                                else -> DimensionSpec.buildResultIntent(bridge, false)
                            }
                            // -1 is Activity.RESULT_OK.
                            frag.targetFragment?.onActivityResult(frag.targetRequestCode, -1, result)
                            frag.actionListener?.onResult(bridge)
                        } else {
                            frag.updatePaymentMethod()
                        }
                    }
                }
            }
        }
    }
}
