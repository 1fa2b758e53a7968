package editfield

import accountinfo.ProfileListItem
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.lannetra.ui.DeliveryMethodDialog
import app.lannetra.ui.FieldCallback
import app.lannetra.ui.InputType

/**
 * Collects the bill delivery field of one profile item, then opens DeliveryMethodDialog with them
 * as its arguments; the dialog's result goes to the listener given to show.
 */
class EditFieldDialog {
    var title = ""
    var fieldValue = ""
    var inputType = InputType.TEXT
    var profileItem: ProfileListItem? = null
    var emptyErrorMessage = ""
    var invalidErrorMessage = ""

    fun show(fragmentManager: FragmentManager, listener: FieldCallback) {
        val dialogFragment = DeliveryMethodDialog()
        dialogFragment.arguments = Bundle().apply {
            putString("com.pelnelio.scm.extra_field_label", title)
            putString("com.pelnelio.scm.extra_field_value", fieldValue)
            putString("com.pelnelio.scm.extra_field_type", inputType.name)
            // Validation is on when either message is given.
            putBoolean("com.pelnelio.scm.extra_has_validation", emptyErrorMessage.isNotBlank() || invalidErrorMessage.isNotBlank())
            putString("com.pelnelio.scm.extra_blank_message", emptyErrorMessage)
            putString("com.pelnelio.scm.extra_invalid_message", invalidErrorMessage)
            putParcelable("com.pelnelio.scm.extra_accountdata", profileItem)
        }
        dialogFragment.listener = listener
        dialogFragment.show(fragmentManager, "DeliveryMethodDialog")
    }
}
