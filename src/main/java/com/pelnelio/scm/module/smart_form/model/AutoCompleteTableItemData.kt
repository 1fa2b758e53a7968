/*
 * Models one autocomplete search result. fromJson and fromJsonArray fill it by hand from org.json
 * objects, while the @SerializedName names let Gson map the same keys. fromJson also keeps the
 * source object in jsonObject so callers can read other keys by name.
 */
package com.pelnelio.scm.module.smart_form.model

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

class AutoCompleteTableItemData {
    companion object {
        /**
         * One search result under its serialized names; the object itself is kept for the keys
         * read by name.
         */
        fun fromJson(json: JSONObject): AutoCompleteTableItemData = AutoCompleteTableItemData().apply {
            // A missing or non-numeric ID gives -1, which is also the field default. A result of
            // -1 therefore cannot be told apart from an item that was never filled.
            id = json.optInt("ID", -1)
            name = json.optString("Name")
            zipCode = json.optString("ZipCode")
            stateCode = json.optString("StateCode")
            jsonObject = json
        }

        fun fromJsonArray(array: JSONArray): ArrayList<AutoCompleteTableItemData> {
            val items = ArrayList<AutoCompleteTableItemData>()
            for (i in 0 until array.length()) {
                // A null or non-object element becomes an empty JSONObject. The output then has
                // exactly array.length() items, and such entries have id -1 and empty strings.
                items.add(fromJson(array.optJSONObject(i) ?: JSONObject()))
            }
            return items
        }
    }

    @SerializedName("ID")
    var id: Int = -1

    @SerializedName("Name")
    var name: String = ""


    @SerializedName("ZipCode")
    var zipCode: String = ""

    @SerializedName("StateCode")
    var stateCode: String = ""

    /**
     * Only fromJson sets this field. Instances created any other way keep null here.
     */
    var jsonObject: JSONObject? = null

}
