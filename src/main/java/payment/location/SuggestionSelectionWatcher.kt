/*
 * Reacts to a chosen autocomplete suggestion by writing the selected CityZip's text into the
 * search field and filtering the fragment's payment locations by it; dismissing the suggestions
 * does nothing.
 */
package payment.location

import android.text.Editable
import app.autocomplete.AutocompleteListener
import app.billing.CityZip
import com.pelnelio.scm.application.widget.SCMEditText
import http.ViewBindingHolder

class SuggestionSelectionWatcher(
    private val editText: ViewBindingHolder,
    private val fragment: PaymentLocationContainerFragment
) : AutocompleteListener {
    override fun replaceText(editable: Editable, item: Any?) {
        // item must be a CityZip, because any other type throws ClassCastException.
        val cityZip = item as CityZip
        (editText.payload as SCMEditText).setText(cityZip.toString())
        fragment.filterLocations(cityZip)
    }

    override fun onDismiss() {}
}
