/*
 * Gathers the settings for a single-text-field dialog through chainable setters that each return
 * the builder. show then checks them, packs them into argument extras and displays a
 * SingleTextFieldDialog wired to the given listener. show must come last, after a non-blank label
 * and, when validation is enabled, at least one non-blank error message.
 */
package account.edit

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R

class SingleTextFieldBuilder {

    internal val itemType: String
    internal var fieldLabel = ""
    internal var fieldValue = ""
    /**
     * Holds a constant of either InputType or ExtendedInputType; only its name is passed to the
     * dialog.
     */
    internal var fieldType: Enum<*>
    internal var hasValidation = false
    internal var blankMessage = ""
    internal var invalidMessage = ""
    internal var dismissDialog = true
    internal var infoText = ""
    /**
     * Defaults to the update button label, read from LabelHelper when the builder is constructed.
     */
    internal var infoButtonLabel: String

    internal val blankErrorString: String get() = blankMessage
    internal val invalidErrorString: String get() = invalidMessage

    constructor(fieldType: Int) : this("", fieldType)

    constructor(itemType: String, fieldType: Int) {
        this.itemType = itemType
        // Code 1 picks ExtendedInputType.TEXT; any other number, 0 included, picks InputType.TEXT.
        this.fieldType = when (fieldType) {
            1 -> {
                ExtendedInputType.TEXT
            }
            else -> {
                InputType.TEXT
            }
        }
        this.infoButtonLabel = LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
    }

    /**
     * A null label becomes empty, which show then rejects.
     */
    fun setFieldLabel(label: String?) = apply { fieldLabel = label ?: "" }

    fun setFieldValue(value: String) = apply { fieldValue = value }

    fun setFieldType(type: Enum<*>) = apply { fieldType = type }

    fun setDismissDialog(dismiss: Boolean) = apply { dismissDialog = dismiss }

    fun setInfoText(text: String) = apply { infoText = text }

    fun setInfoButtonText(text: String) = apply { infoButtonLabel = text }

    fun setEnableValidation(enable: Boolean) = apply { hasValidation = enable }

    fun setBlankErrorString(message: String) = apply { blankMessage = message }

    fun setInvalidErrorString(message: String) = apply { invalidMessage = message }

    fun show(fragmentManager: FragmentManager, listener: DialogListener) {
        // Whitespace-only labels also fail and throw IllegalArgumentException.
        require(fieldLabel.trim().isNotEmpty()) {
            "Filed label can not be empty."
        }

        // Fails only when validation is on and both messages are blank; for example, a blank
        // message of " " with an invalid message of "Bad" passes.
        require(
            !(hasValidation && blankMessage.trim()
                .isEmpty() && invalidMessage.trim().isEmpty())
        ) {
            "Blank and Invalid error message can not be empty."
        }

        val dialogFragment = SingleTextFieldDialog()
        val bundle = Bundle()
        bundle.putString("com.pelnelio.scm.extra_item_type", itemType)
        bundle.putString("com.pelnelio.scm.extra_field_label", fieldLabel)
        bundle.putString("com.pelnelio.scm.extra_field_value", fieldValue)
        // The enum constant name is stored for every field type.
        bundle.putString("com.pelnelio.scm.extra_field_type", fieldType.name)
        bundle.putBoolean("com.pelnelio.scm.extra_has_validation", hasValidation)
        bundle.putString("com.pelnelio.scm.extra_blank_message", blankMessage)
        bundle.putString("com.pelnelio.scm.extra_invalid_message", invalidMessage)
        bundle.putBoolean("com.pelnelio.scm.extra_dismiss_dialog", dismissDialog)
        bundle.putString("com.pelnelio.scm.extra_info_text", infoText)
        bundle.putString("com.pelnelio.scm.extra_info_button_lbl", infoButtonLabel)
        dialogFragment.arguments = bundle
        dialogFragment.setListener(listener)
        dialogFragment.show(fragmentManager, "SingleTextFieldDialogFragment")
    }

}
