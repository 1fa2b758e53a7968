package app.model2

import android.os.Parcel
import app.chooser.OptionItem

/**
 * A single meter entry for an account.
 */
class MeterInfo() : OptionItem() {
    /** Meter type code. */
    var meterType: String = ""

    /** Meter number. */
    var meterNumber: String = ""

    /** Display status text for the meter. */
    var status: String = ""

    /** Address text associated with this meter. */
    var address: String = ""

    /** Meter attribute value 4. */
    var meterAttribute4: String = ""

    /** Flag indicating whether the meter is an AMI type (true by default). */
    var isAmi: Boolean = true

    /** Raw JSON the meter was parsed from. */
    var rawJson: String = ""
        set(value) { field = value }

    /** Meter attribute value 1. */
    var meterAttribute1: String = ""

    override fun describeContents(): Int = 0
    /**
     * Both the label and the value are the meter number, so two meters with the same number look
     * identical.
     */
    override fun getTitle(): String {
        return meterNumber
    }

    override fun getCode(): String {
        return meterNumber
    }

    fun optionIcon(): String {
        return "" // icon
    }

    /**
     * The order here is the wire format read by MeterParser.createFromParcel; change both
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meterType)
        parcel.writeString(meterNumber)
        parcel.writeString(status)
        parcel.writeString(address)
        // The flag is written as text to match the == "1" check on read.
        parcel.writeString(if (isAmi) "1" else "0")
        parcel.writeString(rawJson)
        parcel.writeString(meterAttribute4)
        parcel.writeString(meterAttribute1)
    }

    companion object {
        @JvmField
        val CREATOR = MeterParser
    }
}
