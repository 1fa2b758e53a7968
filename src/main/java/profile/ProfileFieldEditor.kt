/*
 * Opens the edit dialog that matches a tapped profile row's inputType and connects it to a
 * callback that applies the result. Password (7) uses the change-password dialog with
 * ProfileDialogCallback, security questions (8, 9) a SecurityQuestionDialogFragment, phones (2, 3)
 * a ChangePhoneDialog, emails (5, 6) an EmailTextFieldDialogFragment with EmailDialogCallback, and
 * every other type except 1 a single-field dialog that reports to FieldDialogCallback with request
 * code 0. Each dialog is shown on the fragment's child fragment manager, and tracking events are
 * recorded as dialogs open.
 */
package profile

import profile.SecurityQuestionDialogFragment
import android.os.Bundle
import account.edit.InputType
import account.edit.EmailTextFieldDialogFragment
import account.edit.ExtendedInputType
import account.edit.SingleTextFieldBuilder
import account.phone.ChangePhoneDialog
import app.profile.InputFieldData
import app.billing5.ResponseParser
import app.ui.util.AppUtils
import app.ui.util.isInvalidText
import com.pelnelio.intellismart.mgvcl.R

/**
 * Holds only the fragment and keeps no state between calls, so a new instance behaves the same as
 * this one.
 */
class ProfileFieldEditor(val fragment: ProfileFragment) {
    /**
     * Edit particular field value in fragment by showing dialog
     */
    fun editField(inputField: InputFieldData) {
        val inputType = inputField.inputType
        val errorMessage = inputField.invalidErrorMessage
        val blankErrorMessage = inputField.blankErrorMessage
        var title = inputField.title

        when (inputType) {
            7 -> {
                // The password branch records two events, one before the dialog request and one
                // after it; the bundle passed is empty.
                fragment.trackScreen("Click_ChangePassword_OpenMyProfileChangePassword","ACC_01_01_06","");
                val bundle = Bundle()
                ResponseParser.showChangePasswordDialog(
                    fragment.getChildFragmentManager(),
                    bundle,
                    ProfileDialogCallback(inputField, fragment)
                )
                fragment.trackScreen("Click_PasswordPencilIcon_DisplayFields", "ACC_01_01_16", "")
            }
            8, 9 -> {

                val updateSecurityQuestionDialogFragment = SecurityQuestionDialogFragment()
                val profile = fragment.profile
                val profileInfo = fragment.profileInfo
                // A missing profileInfo or missing question list becomes an empty list, so the
                // dialog always receives a list.
                val securityQuestions = profileInfo?.securityQuestions ?: ArrayList()
                val bundle = Bundle()
                // One dialog class serves both questions; IS_PRIMARY_KEY is true only for type 8.
                bundle.putBoolean("IS_PRIMARY_KEY", inputType == 8)
                bundle.putParcelable("UserDetail", profile)
                bundle.putParcelableArrayList("SecurityQuestions", securityQuestions)
                // The listener is a new editor for the same fragment and is set before show.
                updateSecurityQuestionDialogFragment.listener = ProfileFieldEditor(fragment)
                updateSecurityQuestionDialogFragment.arguments = bundle
                updateSecurityQuestionDialogFragment.show(
                    fragment.getChildFragmentManager(),
                    "UpdateSecurityQuestionDialog"
                )
            }
            2, 3 -> {
                val changePhoneDialog = ChangePhoneDialog()
                val childFragmentManager = fragment.getChildFragmentManager()
                val isPrimaryPhone = inputType == 2
                val isSecondaryPhone: Boolean? = inputType == 3
                // The row's maxLength value is what goes into PHONE_TYPE_KEY; no length is read
                // from it here.
                val phoneType = inputField.maxLength
                val value = inputField.subTitle
                val profile = fragment.profile
                // The same callback later receives the phone-type choice through phoneEditState,
                // where type 2 is tracked as primary.
                val dialog = ProfileDialogCallback(inputField, fragment)

                val bundle = Bundle()
                bundle.putBoolean("IS_PRIMARY_KEY", isPrimaryPhone)
                bundle.putInt("PHONE_TYPE_KEY", phoneType)
                bundle.putString("INITIAL_VALUE_KEY", value)
                bundle.putParcelable("UserDetail", profile)
                bundle.putBoolean("IS_FROM_SERVICE", false)
                // isSecondaryPhone is never null, so IS_SEC_KEY is always written, true only for
                // type 3.
                if (isSecondaryPhone != null) {
                    bundle.putBoolean("IS_SEC_KEY", isSecondaryPhone)
                }
                changePhoneDialog.phoneEditState = dialog
                changePhoneDialog.setArguments(bundle)
                changePhoneDialog.show(childFragmentManager, "ChangePhoneDialog")
                if(inputType ==2){
                    fragment.trackScreen("Click_PrimaryPhonePencilIcon_DisplayFields", "ACC_01_01_19", "")
                }else{
                    fragment.trackScreen("Click_SecondaryPhonePencilIcon_DisplayFields","ACC_01_01_25", "")
                }

            }

            5, 6 -> {
                if (inputType != 5 && inputType != 6) {
                    title = ""
                }
                val type: InputType
                // The current subTitle prefills the field unless isInvalidText flags it, in which
                // case the field starts empty.
                val singleTextFieldBuilder = SingleTextFieldBuilder(0)
                    .setFieldLabel(title)
                    .setFieldValue(if (inputField.subTitle.isInvalidText()) "" else inputField.subTitle)
                    .setDismissDialog(false)

                // inputType 5 is the primary email and 6 the alternate. The choice picks both the
                // tracking event and the InputType.
                if (inputType == 5) {
                    fragment.trackScreen("Click_PrimaryEmailPencilIcon_DisplayFields", "ACC_01_01_31", "")
                    type = InputType.EMAIL
                } else {
                    fragment.trackScreen("Click_SecondaryEmailPencilIcon_DisplayFields", "ACC_01_01_34","")
                    type = InputType.ALT_EMAIL
                }
                // Validation is on with the row's blank and invalid messages, the info text is a
                // single space, and the save label becomes the info button text.
                singleTextFieldBuilder.setFieldType(type)
                    .setInfoText(" ")
                    .setEnableValidation(true)
                    .setBlankErrorString(blankErrorMessage)
                    .setEnableValidation(true)
                    .setInvalidErrorString(errorMessage)
                    .setInfoButtonText(fragment.getLocalizedString(R.string.ML_MyAccount_btn_Save))
                val childFragmentManager = fragment.getChildFragmentManager()
                val emailDialogCallback = EmailDialogCallback(inputField, fragment)
                // Arguments are checked before the dialog is built: a title such as "  " trims to
                // empty and throws IllegalArgumentException.
                if (singleTextFieldBuilder.fieldLabel.trim().isEmpty()) {
                    throw IllegalArgumentException("Filed label can not be empty.")
                }
                // With validation on, it throws only when both messages are blank; one non-blank
                // message is enough.
                if (singleTextFieldBuilder.hasValidation &&
                    singleTextFieldBuilder.blankErrorString.trim().isEmpty() &&
                    singleTextFieldBuilder.invalidErrorString.trim().isEmpty()
                ) {
                    throw IllegalArgumentException("Blank and Invalid error message can not be empty.")
                }
                val emailTextFieldDialogFragment = EmailTextFieldDialogFragment()
                // The builder's settings are copied into the arguments key by key, and the field
                // type is stored by enum name, for example "ALT_EMAIL" for type 6.
                val bundle = Bundle()
                bundle.putString("com.pelnelio.scm.extra_item_type", singleTextFieldBuilder.itemType as String?)
                bundle.putString("com.pelnelio.scm.extra_field_label", singleTextFieldBuilder.fieldLabel as String?)
                bundle.putString("com.pelnelio.scm.extra_field_value", singleTextFieldBuilder.fieldValue as String?)
                bundle.putString(
                    "com.pelnelio.scm.extra_field_type",
                    (singleTextFieldBuilder.fieldType as InputType).name
                )
                bundle.putBoolean("com.pelnelio.scm.extra_has_validation", singleTextFieldBuilder.hasValidation)
                bundle.putString(
                    "com.pelnelio.scm.extra_blank_message",
                    singleTextFieldBuilder.blankErrorString as String?
                )
                bundle.putString("com.pelnelio.scm.extra_invalid_message", singleTextFieldBuilder.invalidErrorString)
                bundle.putBoolean("com.pelnelio.scm.extra_dismiss_dialog", singleTextFieldBuilder.dismissDialog)
                bundle.putString("com.pelnelio.scm.extra_info_text", singleTextFieldBuilder.infoText as String?)
                emailTextFieldDialogFragment.setArguments(bundle)
                // The listener is set before show, so the submitted email reaches
                // EmailDialogCallback.
                emailTextFieldDialogFragment.listener = emailDialogCallback
                emailTextFieldDialogFragment.show(childFragmentManager, "EmailTextFieldDialogFragment")
            }
            // Type 1 opens no dialog.
            1 -> {
            }
            else -> {
                // Type 0, type 4 and any other unmatched value get a single text field; only type
                // 0 uses the localized change-user-id label, and the others use the row title.
                val singleTextFieldBuilder = SingleTextFieldBuilder(1)
                    .setFieldLabel(
                        if (inputType == 0) fragment.getLocalizedString(
                            R.string.ML_Master_lbl_ChangeUsrID
                        ) else title
                    )
                    .setFieldValue(if (inputField.subTitle.isInvalidText()) "" else inputField.subTitle)
                    .setDismissDialog(false)

                val type: ExtendedInputType
                // For type 0 the field is EMAIL when the email serves as user id and USERNAME
                // otherwise; every other type gets TEXT.
                type = if (inputType == 0) {
                    fragment.trackScreen("Click_UsernamePencilIcon_DisplayFields", "ACC_01_01_13", "")
                    if (AppUtils.isEmailUsedAsUserId())
                        ExtendedInputType.EMAIL
                    else
                        ExtendedInputType.USERNAME
                } else {
                    ExtendedInputType.TEXT
                }
                singleTextFieldBuilder.setFieldType(type)
                    .setInfoText(" ")
                    .setInfoButtonText(
                        fragment.getLocalizedString(
                            R.string.ML_MyAccount_btn_Save
                        )
                    )
                    .setEnableValidation(true)
                    .setBlankErrorString(blankErrorMessage)
                    .setEnableValidation(true)
                    .setInvalidErrorString(errorMessage)
                // Here the builder shows the dialog itself; FieldDialogCallback with code 0 sends
                // the submitted value back to ProfileFragment, where type 0 updates the user id
                // and the other types are applied locally.
                singleTextFieldBuilder.show(

                    fragment.getChildFragmentManager(),
                    FieldDialogCallback(
                        fragment,
                        inputField, 0
                    )

                )
            }
        }
    }
}
