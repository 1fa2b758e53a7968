package app.registration

import org.json.JSONObject

/**
 * Value of a phone form field, kept as JSON (phoneNumber, country, contactType) in the field's
 * saved response.
 */
class PhoneNumberData {
    var phoneNumber: String = ""
    var country: Country? = null
    var contactType: SelectableItem? = null
    var json: JSONObject? = null
}
