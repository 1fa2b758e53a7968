/*
 * Routes a click on a SelectThermostatFragment either into pin-field validation or to back
 * navigation, depending on the action fixed at construction. Validation makes the fragment's pin
 * validationManager the only field of a new FormValidator. Back does nothing when the fragment has
 * no activity.
 */
package app.smarthome

import android.view.View
import app.billing2.ActionHandler
import password.FieldValidation
import password.FormValidator

class BackOrPickerClickListener : View.OnClickListener {
    val mHelper: SelectThermostatFragment
    val action: Int

    constructor(marketingProfileFragment: SelectThermostatFragment, tokenRequestClickListener: Int) {
        this.mHelper = marketingProfileFragment

        action = tokenRequestClickListener
    }

    override fun onClick(v: View?) {

        // Action 0 validates the pin field and reports to ActionHandler with
        // code 14; any other action goes back.
        if (action == 0) {
            val formValidator = FormValidator(mHelper.getContext())
            formValidator.listener = ActionHandler(mHelper, 14)
            val fields = arrayOfNulls<FieldValidation>(1)
            // The !! throws if pinValidator or its validationManager is null, so the pin view must
            // be set up before action 0 fires.
            val validator = mHelper.pinValidator?.validationManager!!
            fields[0] = validator
            formValidator.setFields(*fields.requireNoNulls())
        } else {
            val activity = mHelper.getActivity()
            activity?.onBackPressed()
        }
    }
}
