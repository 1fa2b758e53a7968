/*
 * Wraps SafeParcelReader so that callers can read a safe-parcelable object field by field.
 * readHeader comes first and yields the object's end position. Each field reader then takes the
 * field header the caller has read and consumes that field. skipUnknown passes over ids the caller
 * does not handle. Finally, readEnd, given the end from readHeader, checks that the parcel stopped
 * there. All state lives in the parcel's data position.
 */
package app.parcelreader

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * Reads the fields of a safe-parcelable object: a header giving the object's end, then one
 * (id, size) header per field.
 */
object ParcelReader {

    fun readHeader(parcel: Parcel): Int = SafeParcelReader.validateObjectHeader(parcel)

    fun readEnd(parcel: Parcel, end: Int) = SafeParcelReader.ensureAtEnd(parcel, end)

    fun skipUnknown(parcel: Parcel, header: Int) = SafeParcelReader.skipUnknownField(parcel, header)

    fun readIntField(parcel: Parcel, header: Int): Int = SafeParcelReader.readInt(parcel, header)

    fun readBooleanField(parcel: Parcel, header: Int): Boolean = SafeParcelReader.readBoolean(parcel, header)

    fun readString(parcel: Parcel, header: Int): String? = SafeParcelReader.createString(parcel, header)

    fun readStringArray(parcel: Parcel, header: Int): Array<String>? =
        SafeParcelReader.createStringArray(parcel, header)

    fun readBundle(parcel: Parcel, header: Int): Bundle? = SafeParcelReader.createBundle(parcel, header)

    /**
     * Always returns the list it filled, never null; its elements are unmarshalled with this
     * object's class loader.
     */
    fun readList(parcel: Parcel, header: Int): ArrayList<*>? {
        val list = ArrayList<Any?>()
        SafeParcelReader.readList(parcel, header, list, ParcelReader::class.java.classLoader)
        return list
    }

    fun <T> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
        val size = SafeParcelReader.readSize(parcel, header)
        val start = parcel.dataPosition()
        // A size of 0 marks a null field, so the creator is never called.
        if (size == 0) {
            return null
        }
        val value = creator.createFromParcel(parcel)
        // Moves to the field's end however much the creator consumed: a start of 100 and a size of
        // 24 leave the position at 124 for the next field header.
        parcel.setDataPosition(start + size)
        return value
    }

    fun <T> readParcelableArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? =
        SafeParcelReader.createTypedArray(parcel, header, creator)
}
