package app.payment2

import android.text.Editable
import app.autocomplete.AutocompleteListener
import app.input.InputFieldController
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData

/**
 * The bank form's city/zip suggestion pick: the picked entry becomes the form's selected and
 * pending table item (which the state and city rules check) and its name fills [anchor].
 * [fieldType] is the lookup the popup ran; [kind] only tells the call sites apart.
 */
class CallbackObserver(
    val fieldType: String,
    val anchor: InputFieldController?,
    val fragment: BankDetailFragment,
    val kind: Int
) : AutocompleteListener {

    override fun onDismiss() {}

    override fun replaceText(editable: Editable, data: Any?) {
        val item = data as AutoCompleteTableItemData
        fragment.selectedTableItem = item
        fragment.previousTableItem = item
        anchor?.setText(item.name)
    }
}
