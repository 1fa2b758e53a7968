package account.paperless

import android.view.View
import app.billing2.ActionHandler
import event.EventBus
import password.FormValidator

// Click handler shared by the phone dialog's buttons; the action code selects what a click does.
class PhoneFieldClickListener(
    private val owner: PhoneEditFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Save button (code 0). The view and inputField must be non-null here, because
                // both are dereferenced with !!.
                val formValidator = FormValidator(view!!.context)
                formValidator.listener = ActionHandler(owner, 17)
                formValidator.setFields(owner.inputField!!.validationManager)
            }
            1 -> {
                owner.dismiss()
            }
            2 -> {
                owner.dismiss()
            }
            // Unlike the email listener, code 3 saves here, and every unlisted code takes the
            // push-back path below.
            3 -> {
                owner.saveChanges()
            }
            else -> {
                // Push the edited value back to the detail screen and close
                val ctrl = owner.controller ?: return
                val currentPhone = owner.inputField?.getRawText() ?: ""
                EventBus.dispatchEvent(4)
                ctrl.source.serviceAddress?.phone = currentPhone
                // The list is rebuilt after the phone is set; with no controller the dialog is
                // never dismissed.
                ctrl.source.setupAdapter(ctrl.source.buildDetailItems())
                owner.dismiss()
            }
        }
    }
}
