/*
 * Holds four account-summary strings and writes them to a Parcel in a fixed order, which
 * AccountSummaryCreator reads back through the CREATOR field that Android looks up when
 * unparceling.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * AccountSummary - Modelo para dados de resumo de conta
 */
class AccountSummary : Parcelable {
    var accountHolderName: String = ""
    var utilityAccountNumber: String = ""
    var emailId: String = ""
    var mobilePhone: String = ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountHolderName)
        parcel.writeString(utilityAccountNumber)
        parcel.writeString(emailId)
        parcel.writeString(mobilePhone)
    }

    companion object {
        @JvmField
        val CREATOR = AccountSummaryCreator()
    }
}
