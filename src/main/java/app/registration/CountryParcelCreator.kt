/*
 * Parcel creator that rebuilds a Country through its Parcel constructor and sizes arrays of
 * Country.
 */
package app.registration

import android.os.Parcel
import android.os.Parcelable

class CountryParcelCreator : Parcelable.Creator<Country> {
    override fun createFromParcel(parcel: Parcel): Country = Country(parcel)
    override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
}
