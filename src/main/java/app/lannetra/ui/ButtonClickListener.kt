/*
 * Handles clicks on DeliveryMethodDialog's buttons, with the behaviour chosen by action: 0 is
 * Done, and any other value only dismisses the dialog. Done reads the dialog's public fields,
 * which are filled in its onViewCreated. It then takes one of three paths: report paper delivery,
 * hand the email field to FormValidator, or report e-billing with the checkbox state and the raw
 * email text through the dialog's listener.
 */
package app.lannetra.ui

import account.edit.InputType
import android.content.Context
import android.view.View
import app.billing2.ActionHandler
import app.ui.util.isValidText
import password.FormValidator

class ButtonClickListener(
    val owner: DeliveryMethodDialog, val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
           // A hidden email layout means the paper option is selected, because RadioClickListener
           // hides the field in paper mode. No email is read here, and an empty string is
           // delivered.
           0-> if (owner.emailField!=null && owner.emailField!!.inputLayout.visibility == View.GONE) {
               owner.listener?.deliver("paper", false, "", owner)
               if (owner.dismissOnDone) owner.dismiss()
           } else {
               var isValidEmail = true
               if (owner.fieldType == InputType.ALT_EMAIL) {
                   isValidEmail = isValidText(owner.emailField?.getRawText())
               }
               // When validation is requested, delivery is not made here. The field's validation
               // manager goes to FormValidator, and what follows depends on ActionHandler.
               if (owner.hasValidation && isValidEmail) {
                   val c: Context = view.context
                   val formValidator = FormValidator(c)
                   formValidator.listener =
                           ActionHandler(
                               owner,
                               0
                           )
                   formValidator.setFields(owner.emailField!!.validationManager)
               } else {
                   val checked = owner.checkBox!!.isChecked
                   val text = owner.emailField?.getRawText()!!
                   owner.listener?.deliver(
                           "lannetra",
                           checked,
                           text, owner
                   )
                   if (owner.dismissOnDone) owner.dismiss()
               }
           }
            // Action 1 comes from the Cancel button and action 2 from the toolbar back icon; both
            // only dismiss.
            1->{
                owner.dismiss()
            }
            else->{
                owner.dismiss()
            }
        }
    }

}
