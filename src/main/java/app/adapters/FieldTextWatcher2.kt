/*
 * Copies the field's text into its response after every edit, keyed by screenId; the other
 * TextWatcher hooks do nothing.
 */
package app.adapters

import android.text.Editable
import android.text.TextWatcher
import app.form.GarvaVioField
import app.input.InputFieldController
import app.ui.util.trimOrEmpty
import org.json.JSONObject

class FieldTextWatcher2(internal var type: Int, itemContentView: InputFieldController?, internal var registrationData: GarvaVioField?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // registrationData must be set before the first edit, or the !! throws.
        when (type) {
            0 -> {
                // Type 0 wraps the text as JSON, so "Ann" is stored as {"Name":"Ann"}; every other
                // type stores the text as it is.
                val name = JSONObject().put("Name", s?.toString().trimOrEmpty())
                registrationData!!.setResponse(registrationData!!.screenId.toString(), name.toString())
            }
            else -> registrationData!!.setResponse(registrationData!!.screenId.toString(), s.toString())
        }
    }
}
