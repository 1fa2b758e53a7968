package app.registration

import org.json.JSONObject

/**
 * One page of the registration form: its JSON (title, id, prevId, nextId, action, className ...)
 * and the fields it shows.
 */
class FormSection {
    var json: JSONObject = JSONObject()
    var fields: ArrayList<RegistrationField>? = null

    companion object {
        @JvmStatic
        fun put(json: JSONObject, key: String, value: Any?) {
            json.put(key, value)
        }
    }
}
