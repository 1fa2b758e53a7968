/*
 * Handles taps on the mailing address screen, with the clickAction number given at construction
 * choosing the branch, so one class can serve several views. Each branch reads or writes state
 * held on the MailingAddressFragment passed as context, such as its lists, selection listeners,
 * expiry date and form fields. The pickers hide the soft keyboard first and are shown on the
 * fragment's child fragment manager. The save branch reaches saveMailingAddress only through the
 * validator's listener, and any number other than 0 to 4 opens the service accounts module.
 */
package account.paperless

import android.view.View
import app.chooser.ItemSelectionBuilder2
import app.ui.util.hideSoftKeyboard
import app.ui.util.showDatePicker
import com.pelnelio.intellismart.mgvcl.R
import password.FieldValidation
import password.FormValidator
import java.util.Date

class AddServiceAddressClickListener(
    private val context: MailingAddressFragment, private val clickAction: Int
) : View.OnClickListener {


    /**
     * Branches 0, 1 and 3 read binding with !!, so they expect the fragment's view to still exist
     * when the tap arrives.
     */
    override fun onClick(v: View) {
        when (clickAction) {

            // Shows the address type list with the current selection marked; what the user picks
            // is handled by addressTypeSelectionListener on the fragment, not here.
            0 -> {
                val container = context.binding!!.container
                v.context.hideSoftKeyboard(container)
                val selectionBuilder = ItemSelectionBuilder2()
                selectionBuilder.title = context.getLocalizedString(R.string.ML_SELECT_ADDRESS_TYPE)
                selectionBuilder.setItems(
                    context.addressTypes,
                    context.addressTypeSelectionListener,
                    context.selectedAddressType
                )
                selectionBuilder.show(context.childFragmentManager)
            }

            // Same pattern as the address type picker, over the fragment's states list and
            // stateSelectionListener.
            1 -> {
                val container = context.binding!!.container
                v.context.hideSoftKeyboard(container)
                val selectionBuilder = ItemSelectionBuilder2()
                selectionBuilder.title = context.getLocalizedString(R.string.ML_SELECT_STATE)
                selectionBuilder.setItems(
                    context.states,
                    context.stateSelectionListener,
                    context.selectedState
                )
                selectionBuilder.show(context.childFragmentManager)
            }

            // The picker's callback gets a millisecond count and stores it on the fragment as a
            // new Date.
            2 -> {
                // Preselect the saved expiry date only while it is still in the future
                showDatePicker(
                    context.childFragmentManager,
                    { date -> context.expiryDate = Date(date) },
                    context.getLocalizedString(R.string.ML_Choose_Expiry_Date),
                    Date(),
                    openAtDate = context.expiryDate?.takeIf { it > Date() }
                )
            }

            // saveMailingAddress is never called directly; it is set as the validator's listener
            // before validate runs on the collected checks.
            3 -> {
                val formValidator = FormValidator(v.context)
                formValidator.validationListener = { context.saveMailingAddress() }
                val validations = ArrayList<FieldValidation>(0)
                validations.add(context.addressField!!.validation)
                validations.add(context.cityField!!.validation)
                validations.add(context.stateField!!.validation)
                validations.add(context.zipCodeField!!.validation)
                // The expiry date check is included only while the checkbox is ticked.
                if (context.binding!!.checkBox.isChecked) {
                    validations.add(context.expiryDateField!!.validation)
                }
                if (!context.binding!!.checkBox.isChecked) {
                    validations.remove(context.expiryDateField?.validation)
                }
                // Only a selected type whose id is "0" uses defaultTypeAddressField; any other id,
                // or no selection at all (a null id), falls to otherTypeAddressField.
                if (context.selectedAddressType?.id == "0") {
                    validations.add(context.defaultTypeAddressField!!.validation)
                } else {
                    validations.add(context.otherTypeAddressField!!.validation)
                }
                formValidator.validate(validations)
            }

            // Records the cancel event before leaving, since goBack pops this screen.
            4 -> {
                context.trackUserBehaviour(
                    "Account",
                    "Account Information",
                    "Click_CancelButton_OpenAccounInformationPage_MailingAddress",
                    "ACC_01_04_98"
                )
                context.goBack()
            }

            else -> {
                // Opens the service accounts module with no data object.
                context.fragmentCommListener?.showModule(
                    null,
                    "SERVICE_ACCOUNTS"
                )
            }
        }
    }


}
