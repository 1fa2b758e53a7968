/*
 * A two-string chooser option: label is shown as the title and detail as the subtitle, with no
 * description. It parcels both strings in that order for PaymentOptionCreator to read back.
 */
package app.model.contact

import android.os.Parcel
import app.chooser.OptionItem

class PaymentOption(
    val label: String,
    val detail: String
) : OptionItem() {

    override fun getDescription(): String? = null

    override fun getSubtitle(): String = detail

    override fun getTitle(): String = label

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(detail)
    }

    companion object {
        @JvmField
        val CREATOR = PaymentOptionCreator()
    }
}
