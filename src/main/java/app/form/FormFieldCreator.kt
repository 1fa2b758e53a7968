/*
 * Builds FormField objects either from a Parcel or from a JSON object. The parcel path reads in
 * FormField.writeToParcel's order and turns null strings into empty ones. source is not parcelled,
 * so it is null after a round trip. parseFormField maps JSON keys onto fields, resolves name and
 * ML_KEY through AppUtils.getMessageByControlId, URL-decodes the results and keeps the JSON as
 * source.
 */
package app.form

import android.os.Parcel
import android.os.Parcelable
import app.report.ErrorReporter
import app.ui.util.AppUtils
import app.ui.util.parseIntOrDefault
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class FormFieldCreator : Parcelable.Creator<FormField> {

    override fun createFromParcel(parcel: Parcel): FormField {
        val field = FormField()
        // The checked flag travels as a byte, and any nonzero byte reads as true.
        field.checked = parcel.readByte() != 0.toByte()
        field.displayName = parcel.readString().orEmpty()
        field.internalKey = parcel.readString().orEmpty()
        field.rawKey = parcel.readString().orEmpty()
        field.childFormName = parcel.readString().orEmpty()
        field.childFormId = parcel.readInt()
        field.order = parcel.readInt()
        return field
    }

    override fun newArray(size: Int): Array<FormField?> {
        return arrayOfNulls(size)
    }

    companion object {
        @Throws(UnsupportedEncodingException::class)
        fun parseFormField(v: JSONObject): FormField {
            val field = FormField()
            field.checked = v.optBoolean("checked")
            field.rawKey = v.optString("ML_KEY")
            // This decode sits outside the try below, so an UnsupportedEncodingException here
            // reaches the caller, as the @Throws declares.
            field.displayName = URLDecoder.decode(
                AppUtils.getMessageByControlId(v.optString("name")), "UTF-8"
            )
            field.childFormName = v.optString("ChildFormName")
            // Missing or non-numeric ChildFormID and order strings become 0.
            field.childFormId = v.optString("ChildFormID").parseIntOrDefault(0)
            field.order = v.optString("order").parseIntOrDefault(0)

            // If decoding fails, the error is reported and internalKey stays empty, but the field
            // is still returned.
            try {
                val message = AppUtils.getMessageByControlId(v.optString("ML_KEY"))
                field.internalKey = URLDecoder.decode(message, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ErrorReporter.report()
            }

            field.source = v
            return field
        }
    }
}
