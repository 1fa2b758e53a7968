/*
 * Builds ProfileListItem objects from two sources: a JSON account object through fromJson, and a
 * Parcel through createFromParcel under the Parcelable.Creator contract. The JSON path screens
 * each key's text with isValidText before copying it, and converts a few keys to Int or Boolean
 * with org.json's lenient opt getters. The Parcel path reads a fixed sequence of strings, ints and
 * one byte into a fresh object. Both paths take in the IsPOBox and MeterType values without
 * keeping them. No state is held between calls, so every call returns a new object.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import org.json.JSONObject

/**
 * Creates the ProfileListItem object
 */
class AccountInformationCreator : Parcelable.Creator<ProfileListItem> {
    /**
     * The parsed object starts from the ProfileListItem defaults. Each field below is
     * overwritten only when its key's text passes isValidText, so a key that fails that check
     * leaves its default in place.
     */
    companion object {

        /**
         * Parses the account information fields of the given JSON object
         * @param jsonObject the account JSON
         * @return the parsed account information
         */
        fun fromJson(jsonObject: JSONObject): ProfileListItem {
            // Each call starts from a new ProfileListItem, so results never share state, and any
            // field whose key is skipped keeps whatever ProfileListItem's constructor sets.
            val accountInfo = ProfileListItem()

            // Each key is fetched twice, once for the isValidText check and once for the
            // assignment; both calls return the same text because the JSON object is not changed
            // in between. Key lookup is case-sensitive, so "fullName" would not match "FullName".
            if (isValidText(jsonObject.optString("FullName"))) {
                accountInfo.fullName = jsonObject.optString("FullName")
            }
            if (isValidText(jsonObject.optString("MobilePhone"))) {
                accountInfo.mobilePhone = jsonObject.optString("MobilePhone")
            }
            if (isValidText(jsonObject.optString("EmailID"))) {
                accountInfo.emailId = jsonObject.optString("EmailID")
            }
            if (isValidText(jsonObject.optString("UserID"))) {
                accountInfo.userId = jsonObject.optString("UserID")
            }
            if (isValidText(jsonObject.optString("AddressId"))) {
                accountInfo.addressId = jsonObject.optString("AddressId")
            }
            if (isValidText(jsonObject.optString("RoleID"))) {
                accountInfo.roleId = jsonObject.optString("RoleID")
            }
            if (isValidText(jsonObject.optString("UserRole"))) {
                accountInfo.userRole = jsonObject.optString("UserRole")
            }
            if (isValidText(jsonObject.optString("Properties"))) {
                accountInfo.properties = jsonObject.optString("Properties")
            }
            if (isValidText(jsonObject.optString("CommunicationAddress"))) {
                accountInfo.communicationAddress = jsonObject.optString("CommunicationAddress")
            }
            if (isValidText(jsonObject.optString("CommunicationAddress1"))) {
                accountInfo.communicationAddress1 = jsonObject.optString("CommunicationAddress1")
            }
            if (isValidText(jsonObject.optString("CommunicationAddress2"))) {
                accountInfo.communicationAddress2 = jsonObject.optString("CommunicationAddress2")
            }
            if (isValidText(jsonObject.optString("CommunicationZipCode"))) {
                accountInfo.communicationZipCode = jsonObject.optString("CommunicationZipCode")
            }
            // The value is checked and fetched only to be discarded, so IsPOBox never reaches the
            // result whatever it contains.
            if (isValidText(jsonObject.optString("IsPOBox"))) {
                // The PO box value is read but not stored
                jsonObject.optString("IsPOBox")
            }
            if (isValidText(jsonObject.optString("HomePhone"))) {
                accountInfo.homePhone = jsonObject.optString("HomePhone")
            }
            if (isValidText(jsonObject.optString("DefaultAddressId"))) {
                accountInfo.defaultAddressId = jsonObject.optString("DefaultAddressId")
            }
            if (isValidText(jsonObject.optString("DefaultAccountNumber"))) {
                accountInfo.defaultAccountNumber = jsonObject.optString("DefaultAccountNumber")
            }
            if (isValidText(jsonObject.optString("DefaultPayID"))) {
                accountInfo.defaultPayId = jsonObject.optString("DefaultPayID")
            }
            if (isValidText(jsonObject.optString("PowerPlan"))) {
                accountInfo.powerPlan = jsonObject.optString("PowerPlan")
            }
            if (isValidText(jsonObject.optString("WaterPlan"))) {
                accountInfo.waterPlan = jsonObject.optString("WaterPlan")
            }
            if (isValidText(jsonObject.optString("GasPlan"))) {
                accountInfo.gasPlan = jsonObject.optString("GasPlan")
            }
            if (isValidText(jsonObject.optString("EVPlan"))) {
                accountInfo.evPlan = jsonObject.optString("EVPlan")
            }
            if (isValidText(jsonObject.optString("PVPlan"))) {
                accountInfo.pvPlan = jsonObject.optString("PVPlan")
            }
            if (isValidText(jsonObject.optString("AccountNumber"))) {
                // optString turns non-string JSON values into text, so a numeric account number
                // such as 1024 is stored as "1024".
                accountInfo.accountNumber = jsonObject.optString("AccountNumber")
            }
            if (isValidText(jsonObject.optString("StateName"))) {
                accountInfo.stateName = jsonObject.optString("StateName")
            }
            if (isValidText(jsonObject.optString("CityName"))) {
                accountInfo.cityName = jsonObject.optString("CityName")
            }
            if (isValidText(jsonObject.optString("AlternateEmailID"))) {
                accountInfo.alternateEmailId = jsonObject.optString("AlternateEmailID")
            }
            if (isValidText(jsonObject.optString("UtilityAccountNumber"))) {
                accountInfo.utilityAccountNumber = jsonObject.optString("UtilityAccountNumber")
            }
            if (isValidText(jsonObject.optString("SecurityQuestionId"))) {
                accountInfo.securityQuestionId = jsonObject.optString("SecurityQuestionId")
            }
            if (isValidText(jsonObject.optString("SecurityQuestion"))) {
                accountInfo.securityQuestion = jsonObject.optString("SecurityQuestion")
            }
            if (isValidText(jsonObject.optString("HintsAns"))) {
                accountInfo.hintsAns = jsonObject.optString("HintsAns")
            }
            if (isValidText(jsonObject.optString("SecurityQuestionId2"))) {
                accountInfo.securityQuestionId2 = jsonObject.optString("SecurityQuestionId2")
            }
            if (isValidText(jsonObject.optString("SecurityQuestion2"))) {
                accountInfo.securityQuestion2 = jsonObject.optString("SecurityQuestion2")
            }
            if (isValidText(jsonObject.optString("HintsAns2"))) {
                accountInfo.hintsAns2 = jsonObject.optString("HintsAns2")
            }

            if (isValidText(jsonObject.optString("CustomerNo"))) {
                accountInfo.customerNo = jsonObject.optString("CustomerNo")
            }

            // The check runs on the text form, but the stored value comes from optBoolean, which
            // gives true only for a JSON true or the string "true" in any letter case. For
            // example, "DefaultFlag": "1" may pass the text check and still store false.
            if (isValidText(jsonObject.optString("DefaultFlag"))) {
                accountInfo.defaultFlag = jsonObject.optBoolean("DefaultFlag")
            }
            if (isValidText(jsonObject.optString("MobilePhoneType"))) {
                // The check runs on the text, but optInt converts the value. For example, 3 or "3"
                // stores 3, 2.7 or "2.7" stores 2 through truncation, and "abc" stores optInt's
                // fallback 0 if isValidText accepts that text.
                accountInfo.mobilePhoneType = jsonObject.optInt("MobilePhoneType")
            }
            if (isValidText(jsonObject.optString("HomePhoneType"))) {
                accountInfo.homePhoneType = jsonObject.optInt("HomePhoneType")
            }
            if (isValidText(jsonObject.optString("DefaultPayType"))) {
                accountInfo.defaultPayType = jsonObject.optInt("DefaultPayType")
            }
            if (isValidText(jsonObject.optString("UtilityTypeField"))) {
                accountInfo.utilityTypeField = jsonObject.optString("UtilityTypeField")
            }
	
        // The check and copy follow the same pattern as the other text keys, even though these
        // lines are indented differently.
        if (isValidText(jsonObject.optString("ConcessionStatus"))) {
            accountInfo.concessionStatus = jsonObject.optString("ConcessionStatus")
        }

            if (isValidText(jsonObject.optString("AccountHolderName"))) {
                accountInfo.accountHolderName = jsonObject.optString("AccountHolderName")
            }

            if (isValidText(jsonObject.optString("ServiceAddress"))) {
                accountInfo.serviceAddress = jsonObject.optString("ServiceAddress")
            }

            if (isValidText(jsonObject.optString("AccountStatus"))) {
                accountInfo.accountStatus = jsonObject.optString("AccountStatus")
            }

            if (isValidText(jsonObject.optString("StatusDate"))) {
                accountInfo.statusDate = jsonObject.optString("StatusDate")
            }

            if (isValidText(jsonObject.optString("Plan"))) {
                accountInfo.plan = jsonObject.optString("Plan")
            }

            if (isValidText(jsonObject.optString("BillDeliveryMethod"))) {
                accountInfo.billDeliveryMethod = jsonObject.optString("BillDeliveryMethod")
            }
            if (isValidText(jsonObject.optString("MailingAddress"))) {
                accountInfo.mailingAddress = jsonObject.optString("MailingAddress")
            }
            if (isValidText(jsonObject.optString("ContractUrl"))) {
                accountInfo.contractUrl = jsonObject.optString("ContractUrl")
            }
            if (isValidText(jsonObject.optString("Paperless"))) {
                // This read states its fallback of 0 explicitly, which is also optInt's default.
                // For example, "Paperless": "1" stores 1, while "Paperless": "yes" stores 0.
                accountInfo.paperless = jsonObject.optInt("Paperless", 0)
            }

            if (isValidText(jsonObject.optString("NickName"))) {
                accountInfo.nickName = jsonObject.optString("NickName")
            }
            if (isValidText(jsonObject.optString("AddressType"))) {
                // AddressType goes through the same text check followed by optInt conversion as
                // the phone-type keys, so non-numeric text ends up as 0.
                accountInfo.addressType = jsonObject.optInt("AddressType")
            }
			if (isValidText(jsonObject.optString("MeterNumber"))) {
                accountInfo.meterNumber = jsonObject.optString("MeterNumber")
            }
            // MeterType is ignored in the same way as IsPOBox. The Parcel path also reads a value
            // at the matching position and drops it.
            if (isValidText(jsonObject.optString("MeterType"))) {
                // The meter type is read but not stored
                jsonObject.optString("MeterType")
            }
            if (isValidText(jsonObject.optString("NamePlate"))) {
                accountInfo.namePlate = jsonObject.optString("NamePlate")
            }
            if (isValidText(jsonObject.optString("InstallationNumber"))) {
                accountInfo.installationNumber = jsonObject.optString("InstallationNumber")
            }

            if (isValidText(jsonObject.optString("SanctionLoad"))) {
                accountInfo.sanctionLoad = jsonObject.optString("SanctionLoad")
            }

            if (isValidText(jsonObject.optString("ConsumerCategory"))) {
                accountInfo.consumerCategory = jsonObject.optString("ConsumerCategory")
            }

            // The order of the key blocks above has no effect on the result, because each block
            // reads its own key and writes its own field.
            return accountInfo
        }
    }

    /**
     * Parcel reads are positional. This sequence must match the order in which ProfileListItem
     * writes its fields, one read per written value. Inserting, removing or reordering a read
     * shifts every later field onto the wrong value.
     */
    override fun createFromParcel(parcel: Parcel): ProfileListItem {
        // Unlike fromJson, this path has no validity check; every field is set from the stream in
        // sequence, whatever it holds.
        val accountInfo = ProfileListItem()
        // readString can yield null, and the elvis operator stores an empty string instead, so
        // string fields are never null after this method.
        accountInfo.fullName = parcel.readString() ?: ""
        accountInfo.mobilePhone = parcel.readString() ?: ""
        accountInfo.emailId = parcel.readString() ?: ""
        accountInfo.userId = parcel.readString() ?: ""
        accountInfo.addressId = parcel.readString() ?: ""
        accountInfo.roleId = parcel.readString() ?: ""
        accountInfo.userRole = parcel.readString() ?: ""
        accountInfo.properties = parcel.readString() ?: ""
        accountInfo.communicationAddress = parcel.readString() ?: ""
        accountInfo.communicationAddress1 = parcel.readString() ?: ""
        accountInfo.communicationAddress2 = parcel.readString() ?: ""
        accountInfo.communicationZipCode = parcel.readString() ?: ""
        accountInfo.homePhone = parcel.readString() ?: ""
        accountInfo.defaultAddressId = parcel.readString() ?: ""
        accountInfo.defaultAccountNumber = parcel.readString() ?: ""
        accountInfo.defaultPayId = parcel.readString() ?: ""
        accountInfo.powerPlan = parcel.readString() ?: ""
        accountInfo.waterPlan = parcel.readString() ?: ""
        accountInfo.gasPlan = parcel.readString() ?: ""
        accountInfo.evPlan = parcel.readString() ?: ""
        accountInfo.pvPlan = parcel.readString() ?: ""
        accountInfo.accountNumber = parcel.readString() ?: ""
        accountInfo.stateName = parcel.readString() ?: ""
        accountInfo.cityName = parcel.readString() ?: ""
        accountInfo.alternateEmailId = parcel.readString() ?: ""
        accountInfo.utilityAccountNumber = parcel.readString() ?: ""
        accountInfo.securityQuestionId = parcel.readString() ?: ""
        accountInfo.securityQuestion = parcel.readString() ?: ""
        accountInfo.hintsAns = parcel.readString() ?: ""
        accountInfo.securityQuestionId2 = parcel.readString() ?: ""
        accountInfo.securityQuestion2 = parcel.readString() ?: ""
        accountInfo.hintsAns2 = parcel.readString() ?: ""
        accountInfo.customerNo = parcel.readString() ?: ""
        // The flag takes a single byte, and any nonzero byte means true: 1 gives true and 0 gives
        // false. Reading it as an int instead would consume four bytes and misalign every later
        // field.
        accountInfo.defaultFlag = parcel.readByte().toInt() != 0

        // Int fields read four bytes each and have no null substitute, because readInt always
        // returns a number.
        accountInfo.mobilePhoneType = parcel.readInt()
        accountInfo.homePhoneType = parcel.readInt()
        accountInfo.defaultPayType = parcel.readInt()
        accountInfo.utilityTypeField = parcel.readString() ?: ""
	    accountInfo.concessionStatus = parcel.readString() ?: ""
        accountInfo.accountHolderName = parcel.readString() ?: ""
        accountInfo.serviceAddress = parcel.readString() ?: ""
        accountInfo.accountStatus = parcel.readString() ?: ""
        accountInfo.statusDate = parcel.readString() ?: ""
        accountInfo.plan = parcel.readString() ?: ""
        accountInfo.billDeliveryMethod = parcel.readString() ?: ""
        accountInfo.mailingAddress = parcel.readString() ?: ""
        accountInfo.contractUrl = parcel.readString() ?: ""
        // paperless comes straight from readInt, with no 0 fallback as on the JSON path.
        accountInfo.paperless = parcel.readInt()


        accountInfo.nickName = parcel.readString() ?: ""
        accountInfo.addressType = parcel.readInt()
		// The value right after meterNumber is read and thrown away. Removing that read would
		// shift the stream by one string, and namePlate would receive the meter-type value.
		accountInfo.meterNumber = parcel.readString() ?: ""
        // The meter type is skipped
        parcel.readString()
        accountInfo.namePlate = parcel.readString() ?: ""
        accountInfo.installationNumber = parcel.readString() ?: ""
        accountInfo.sanctionLoad = parcel.readString() ?: ""
		// consumerCategory is the last read. A new field must be appended at the same position on
		// both the writing and reading sides, or it will be read from the wrong slot.
		accountInfo.consumerCategory = parcel.readString() ?: ""
        return accountInfo
    }

    /**
     * The framework uses newArray to build typed arrays; entries stay null until they are filled
     * with results from createFromParcel.
     */
    override fun newArray(size: Int): Array<ProfileListItem?> {
        return arrayOfNulls(size)
    }

    /** fromJson through the CREATOR instance, as the profile parsers call it. */
    @JvmName("readJson")
    fun fromJson(objectData: JSONObject): ProfileListItem = Companion.fromJson(objectData)
}
