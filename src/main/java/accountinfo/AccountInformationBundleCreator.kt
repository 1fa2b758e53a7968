package accountinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * Creates the AccountInformationBundle
 */
class AccountInformationBundleCreator : Parcelable.Creator<AccountInformationBundle> {
    override fun createFromParcel(parcel: Parcel): AccountInformationBundle {
        val profileBundle = AccountInformationBundle()

        // The list is read before the map, mirroring writeToParcel. The class loader lets the
        // parcel rebuild the ProfileListItem entries; without it, those entries cannot be
        // recreated.
        profileBundle.accountInfoList = parcel.readArrayList(
            ProfileListItem::class.java.classLoader) as ArrayList<ProfileListItem>
        // The map is read with the MailingAddress class loader so its values can be
        // recreated. It is keyed by String as written.
        profileBundle.mailingInfoMap = parcel.readHashMap(
            MailingAddress::class.java.classLoader) as HashMap<String, MailingAddress>

        return profileBundle
    }

    override fun newArray(size: Int): Array<AccountInformationBundle?> {
        return arrayOfNulls(size)
    }
}
