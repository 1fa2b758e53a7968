/*
 * Carries a list of ProfileListItem entries and a String-keyed map of MailingAddress values
 * through a Parcel, writing the list first and then the map; AccountInformationBundleCreator reads
 * them back in that same order.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * The bundle of account and mailing information
 */
class AccountInformationBundle : Parcelable {
    var accountInfoList = ArrayList<ProfileListItem>(0)
    var mailingInfoMap: HashMap<String, MailingAddress> = HashMap()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(accountInfoList)
        parcel.writeMap(mailingInfoMap)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = AccountInformationBundleCreator()
    }
}
