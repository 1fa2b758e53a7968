/*
 * Handles clicks on the report-outage screen, with `mode` choosing the action. Mode 0 puts the
 * owner's address list into a Bundle and opens ChooseAddressFragment with it. Mode 1 goes back,
 * and any other mode runs a FormValidator over the address, name and phone fields.
 */
package app.outage.address

import android.os.Bundle
import android.view.View
import app.billing2.ActionHandler
import password.FormValidator

class ReportOutageClickListener(
    private val owner: ReportOutageFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // ReportOutageFragment creates this listener with mode 0 for the address field, 1 for
        // cancel and 2 for confirm.
        when (mode) {
            0 -> {
                ReportOutageFragment.defaultState

                val choose = ChooseAddressFragment.defaultState

                // May be null; ChooseAddressFragment then reads null and attaches no adapter.
                val addressListCopy = owner.addressItems
                val args = Bundle().apply {
                    putSerializable("ADDRESS_LIST_KEY", addressListCopy)
                }
                val targetFragment = ChooseAddressFragment().apply {
                    arguments = args
                }

                // The owner's addressResultHandler is passed along with the target fragment.
                owner.openAddressChooser(targetFragment, owner.addressResultHandler)
            }
            1 -> {
                ReportOutageFragment.defaultState
                owner.activity?.onBackPressed()
            }
            else -> {
                ReportOutageFragment.defaultState
                val appContext = v.context

                val validation = FormValidator(appContext).apply {
                    listener = ActionHandler(owner, 13)
                }

                // These fields are set in the owner's onViewCreated; a click before that makes
                // `!!` throw NullPointerException.
                val validationManager = owner.propertyAddressField!!.validationManager
                val validationManager2 = owner.nameField!!.validationManager

                val phoneController = owner.phoneField!!
                val validationManager3 = phoneController.validationManager

                // Fields are passed in the order address, name, phone.
                validation.setFields(validationManager, validationManager2, validationManager3)
            }
        }
    }
}
