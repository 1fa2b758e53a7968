/*
 * Handles the change-phone dialog's buttons, with action2 choosing the behaviour. 0 closes the
 * dialog, 1 saves, and 2 cancels and logs analytics. 3 copies the chosen number and type into the
 * profile screen. Any other value calls savePhone directly, which is what the retry snackbar's
 * action 4 relies on. Actions 2 and 3 read owner2.phoneEditState: without it, 2 still closes the
 * dialog but 3 does nothing at all.
 */
package account.phone

import app.billing2.ActionHandler
import app.ui.util.SessionManager
import app.ui.util.decodeIfPrefixed
import app.ui.util.isValidText
import password.FormValidator

class PhoneClickListener(val owner2: ChangePhoneDialog, val action2: Int): android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action2){
            0 -> owner2.dismissDialog()
            1 -> {
                // A non-primary number whose raw text fails isValidText skips form validation and
                // goes straight to savePhone. Every other case runs FormValidator over the input's
                // validation manager with an ActionHandler listener.
                if (!owner2.isPrimary && !isValidText(owner2.phoneInputHelper!!.getRawText())){
                    owner2.savePhone()
                    return
                }
                val formValidator = FormValidator(view.getContext())
                formValidator.listener = ActionHandler(owner2, 4)
                formValidator.setFields(owner2.phoneInputHelper!!.validationManager)
            }
            2 -> {
                val editState = owner2.phoneEditState
                if (editState != null) {
                    val screenName : String
                    val featureId : String
                    // input type 2 is the primary phone
                    if(editState.fieldModel.inputType == 2){
                        screenName = "Click_CancelButton_CancelProcess_editprimaryphone"
                        featureId = "ACC_01_04_20"
                    } else{
                        screenName = "Click_CancelButton_CancelProcess_editsecondaryphone"
                        featureId = "ACC_01_04_26"
                    }
                    editState.fragment.trackUserBehaviour("Account", "My Profile", screenName, featureId)
                }
                owner2.dismissDialog()
            }
            3 -> {
                val editState = owner2.phoneEditState
                if (editState != null){
                    val dialog = owner2
                    var str =  if(dialog.phoneInputHelper != null) dialog.phoneInputHelper!!.getRawText() else ""
                    val selectedPhoneType = owner2.selectedPhoneType.getSelectedValue()

                    var typeString = "0"
                    // A selected value that is not an integer is logged and becomes 0. For
                    // example, "3" gives "3" but "" gives "0". The string is then converted back
                    // to Int for each field it fills.
                    typeString = try {
                        Integer.parseInt(selectedPhoneType);
                    } catch (e: Exception) {
                        e.printStackTrace();
                        0
                    }.toString()

                    // The dialog is closed before the profile is updated. str is empty when no
                    // input helper exists, and that empty value is still saved and shown.
                    owner2.dismissDialog()
                    editState!!.fieldModel.maxLength = typeString.toInt()
                    val fragment = editState.fragment
                    val inputType = editState.fieldModel.inputType
                    // Input type 2 writes the mobile number, mobile type and decoded mobile number
                    // to both the fragment profile and the session login data. Every other type
                    // writes the home fields instead, and the two branches log different analytics
                    // calls.
                    if (inputType == 2) {
                        fragment.profile?.mobilePhone = str
                        fragment.profile?.mobilePhoneType = typeString.toInt()
                        SessionManager.getLoginData()?.mobilePhoneDecoded = decodeIfPrefixed(str)
                        fragment.trackScreen("Click_SaveButton_UpdatePrimaryPhoneDetails", "ACC_01_03_21", str)
                    } else {
                        fragment.profile?.homePhone = str
                        fragment.profile?.homePhoneType = typeString.toInt()
                        SessionManager.getLoginData()?.homePhoneDecoded = decodeIfPrefixed(str)
                        fragment.trackEvent("Click_SaveButton_UpdateSecondaryPhoneDetails", "ACC_01_03_27")
                    }
                    fragment.updateListItemValue(str, inputType)
                }
            }
            else -> owner2.savePhone()
        }
    }
}
