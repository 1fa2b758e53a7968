package account.paperless

import android.view.View
import app.billing2.ActionHandler
import event.EventBus
import password.FormValidator

// Click handler shared by the email dialog's buttons; the action code selects what a click does.
class ProfileFieldClickListener(
    private val owner: NameEditFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Save button (code 0). The view and inputField must be non-null here, because
                // both are dereferenced with !!.
                val formValidator = FormValidator(view!!.context)
                formValidator.listener = ActionHandler(owner, 16)
                formValidator.setFields(owner.inputField!!.validationManager)
            }
            1 -> {
                owner.dismiss()
            }
            2 -> {
                owner.dismiss()
            }
            3 -> {
                // Push the edited value back to the detail screen and close
                val ctrl = owner.controller ?: return
                val currentEmail = owner.inputField?.getRawText() ?: ""
                EventBus.dispatchEvent(4)
                ctrl.source.serviceAddress?.email = currentEmail
                // The list is rebuilt only after the email is set, so it shows the new value.
                ctrl.source.setupAdapter(ctrl.source.buildDetailItems())
                owner.dismiss()
            }
            else -> {
                owner.saveChanges()
            }
        }
    }
}
