/*
 * Applies a chosen autocomplete suggestion to a form field. It writes the suggestion's name into
 * the edited text, stores the suggestion's JSON as the field response and tells the form fragment
 * that the field changed, then dispatches event 8.
 */
package app.adapters

import android.text.Editable
import app.autocomplete.AutoCompleteWatcher
import app.autocomplete.AutocompleteListener
import app.dynamicform.GarvaVioFragment
import app.form.GarvaVioField
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import event.EventBus
import kotlin.jvm.internal.Ref

class AutoCompleteItemClickHandler(
    private val selectedItemRef: Ref.ObjectRef<AutoCompleteWatcher?>,
    private val registrationData: GarvaVioField,
    private val formListener: ResponseChangeListener,
) : AutocompleteListener {
    override fun onDismiss() {

    }

    override fun replaceText(editable: Editable, item: Any?) {
        // The item must be an AutoCompleteTableItemData, and formListener must be a
        // GarvaVioFragment, or the casts throw.
        val autoItem = item as AutoCompleteTableItemData
        k_2.i(TAG, "item clicked")

        // The shared watcher is flagged as suppressed while the text is replaced and the form is
        // notified, and the flag is cleared at the end.
        selectedItemRef.element?.isSuppressed = true
        editable.clear()
        editable.append(autoItem.name.trimOrEmpty())
        val fieldResponse = autoItem.jsonObject?.toString().trimOrEmpty()
        // The response is set before onFormFieldChanged so the fragment sees the new value. A null
        // jsonObject goes through trimOrEmpty.
        registrationData.setResponse(registrationData.screenId.toString(), fieldResponse)
        (formListener as GarvaVioFragment).onFormFieldChanged(registrationData)
        EventBus.dispatchEvent(8)
        selectedItemRef.element?.isSuppressed = false
    }

    companion object {
        private const val TAG = "AutoComplete"
    }
}
