package app.billing2

import android.view.View
import password.FormValidator

class TextFieldClickListener(
    private val host: EBillEditFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Mode 0 needs a non-null view for its context. It reports the validation result
                // through PendingTaskRunner.
                val formValidator = FormValidator(v!!.context)
                formValidator.listener = PendingTaskRunner(host, 0)
                formValidator.setFields(
                    host.icvTextField.validationManager
                )
            }
            else -> {
                // Any other mode skips validation.
                host.performAction()
            }
        }
    }
}
