/*
 * Holds one profile account as mutable fields that default to empty strings, zero or false, and
 * moves between screens as a Parcelable. writeToParcel writes the parsed fields in a fixed order,
 * and the companion's AccountInformationCreator must read them back in that same order. The fields
 * that screens set for their own use are never written. Most of the computed properties are other
 * names over the same backing fields. Setting a writable alias such as email, phone or
 * paperlessStatus changes the parsed field it wraps and every other alias of that field.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * One account of the user's profile, as read by AccountInformationCreator.
 */
class ProfileListItem : Parcelable {
    /**
     * Parsed fields begin here and are parcelled in this declaration order, with one empty slot
     * after meterNumber.
     */
    var fullName: String = ""
    var mobilePhone: String = ""
    var emailId: String = ""
    var userId: String = ""
    var addressId: String = ""
    var roleId: String = ""
    var userRole: String = ""
    var properties: String = ""
    var communicationAddress: String = ""
    var communicationAddress1: String = ""
    var communicationAddress2: String = ""
    var communicationZipCode: String = ""
    /**
     * Secondary phone slot; mobilePhone is the primary slot, the pairing ChangePhoneDialog's save
     * uses.
     */
    var homePhone: String = ""
    var defaultAddressId: String = ""
    var defaultAccountNumber: String = ""
    var defaultPayId: String = ""
    var powerPlan: String = ""
    var waterPlan: String = ""
    var gasPlan: String = ""
    var evPlan: String = ""
    var pvPlan: String = ""
    var accountNumber: String = ""
    var stateName: String = ""
    var cityName: String = ""
    var alternateEmailId: String = ""
    var utilityAccountNumber: String = ""
    var securityQuestionId: String = ""
    var securityQuestion: String = ""
    var hintsAns: String = ""
    var securityQuestionId2: String = ""
    var securityQuestion2: String = ""
    var hintsAns2: String = ""
    var customerNo: String = ""
    /**
     * Default account flag, parcelled as a single byte and read through isDefault, defaultAccount
     * and isPrimary.
     */
    var defaultFlag: Boolean = false
    /**
     * Type codes of the two phone slots, written to the parcel as ints right after the flag.
     */
    var mobilePhoneType: Int = 0
    var homePhoneType: Int = 0
    var defaultPayType: Int = 0
    var utilityTypeField: String = ""
    var concessionStatus: String = ""
    var accountHolderName: String = ""
    var serviceAddress: String = ""
    var accountStatus: String = ""
    var statusDate: String = ""
    var plan: String = ""
    var billDeliveryMethod: String = ""
    var mailingAddress: String = ""
    var contractUrl: String = ""
    /**
     * A value of 1 makes deliveryDestination the email; any other value makes it the mailing
     * address.
     */
    var paperless: Int = 0
    var nickName: String = ""
    /**
     * Also exposed as accountTypeId and, as a decimal string, as accountTypeCode.
     */
    var addressType: Int = 0
    var meterNumber: String = ""
    var namePlate: String = ""
    var installationNumber: String = ""
    var sanctionLoad: String = ""
    var consumerCategory: String = ""

    // Values the screens set for their own use; they are not parcelled.
    var accountType: String = ""
    var customerName: String = ""
    var confirmationNumber: String = ""
    var reason: String = ""
    var currentValue: String = ""
    /** Set once the account is unlinked on this screen, until the list is reloaded. */
    var isUnlinked: Boolean = false

    // The screens read the parsed fields under these names.
    val customerId: String get() = addressId
    /**
     * serviceId and cuid both read utilityAccountNumber, while customerId reads addressId.
     */
    val serviceId: String get() = utilityAccountNumber
    val accountTypeId: Int get() = addressType
    /**
     * For example, addressType 2 gives "2".
     */
    val accountTypeCode: String get() = addressType.toString()
    /**
     * isDefault, defaultAccount and isPrimary all share defaultFlag, so setting either writable
     * alias changes all three.
     */
    var isDefault: Boolean
        get() = defaultFlag
        set(value) { defaultFlag = value }
    var defaultAccount: Boolean
        get() = defaultFlag
        set(value) { defaultFlag = value }
    val isPrimary: Boolean get() = defaultFlag
    val accountName: String get() = nickName
    /**
     * Writes through to emailId, which also changes billDeliveryEmail and, when paperless is 1,
     * deliveryDestination.
     */
    var email: String
        get() = emailId
        set(value) { emailId = value }
    val billDeliveryEmail: String get() = emailId
    val planDetails: String get() = plan
    /**
     * phone and phoneNumber both read mobilePhone, the primary slot.
     */
    var phone: String
        get() = mobilePhone
        set(value) { mobilePhone = value }
    val phoneNumber: String get() = mobilePhone
    val holderName: String get() = accountHolderName
    val customerNumber: String get() = customerNo
    val paymentType: Int get() = defaultPayType
    /**
     * Writing this sets paperless, which paperlessBillingStatus and deliveryDestination also read.
     */
    var paperlessStatus: Int
        get() = paperless
        set(value) { paperless = value }
    val paperlessBillingStatus: Int get() = paperless
    val serviceAddressText: String get() = serviceAddress
    /**
     * address and serviceAddressText are the same service address, while address2 reads
     * mailingAddress.
     */
    val address: String get() = serviceAddress
    val statusText: String get() = accountStatus
    val deliveryMethod: String get() = billDeliveryMethod
    /**
     * mailingCity and mailingState read cityName and stateName, and mailingZipCode reads
     * communicationZipCode.
     */
    val mailingCity: String get() = cityName
    val mailingState: String get() = stateName
    val mailingZipCode: String get() = communicationZipCode
    /** Set on the My Profile list for the account the user picked; not parcelled. */
    var selected: Boolean = false
    val utilityType: String get() = utilityTypeField
    val address2: String get() = mailingAddress
    val displayName: String get() = fullName
    /**
     * For example, paperless 1 gives emailId, and 0 or 2 gives mailingAddress.
     */
    val deliveryDestination: String get() = if (paperless == 1) emailId else mailingAddress
    val cuid: String get() = utilityAccountNumber

    /**
     * No file descriptors are parcelled, so the contents flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Order must match AccountInformationCreator.createFromParcel; the meter type slot is written
     * empty because it is not kept.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel has no field names, so reordering, adding or dropping any write here breaks
        // reading unless the creator changes to match.
        parcel.writeString(fullName)
        parcel.writeString(mobilePhone)
        parcel.writeString(emailId)
        parcel.writeString(userId)
        parcel.writeString(addressId)
        parcel.writeString(roleId)
        parcel.writeString(userRole)
        parcel.writeString(properties)
        parcel.writeString(communicationAddress)
        parcel.writeString(communicationAddress1)
        parcel.writeString(communicationAddress2)
        parcel.writeString(communicationZipCode)
        parcel.writeString(homePhone)
        parcel.writeString(defaultAddressId)
        parcel.writeString(defaultAccountNumber)
        parcel.writeString(defaultPayId)
        parcel.writeString(powerPlan)
        parcel.writeString(waterPlan)
        parcel.writeString(gasPlan)
        parcel.writeString(evPlan)
        parcel.writeString(pvPlan)
        parcel.writeString(accountNumber)
        parcel.writeString(stateName)
        parcel.writeString(cityName)
        parcel.writeString(alternateEmailId)
        parcel.writeString(utilityAccountNumber)
        parcel.writeString(securityQuestionId)
        parcel.writeString(securityQuestion)
        parcel.writeString(hintsAns)
        parcel.writeString(securityQuestionId2)
        parcel.writeString(securityQuestion2)
        parcel.writeString(hintsAns2)
        parcel.writeString(customerNo)
        // The boolean is written as one byte: 1 for true, 0 for false.
        parcel.writeByte(if (defaultFlag) 1 else 0)
        // Three ints follow the flag in this order: mobile phone type, home phone type and pay
        // type.
        parcel.writeInt(mobilePhoneType)
        parcel.writeInt(homePhoneType)
        parcel.writeInt(defaultPayType)
        parcel.writeString(utilityTypeField)
        parcel.writeString(concessionStatus)
        parcel.writeString(accountHolderName)
        parcel.writeString(serviceAddress)
        parcel.writeString(accountStatus)
        parcel.writeString(statusDate)
        parcel.writeString(plan)
        parcel.writeString(billDeliveryMethod)
        parcel.writeString(mailingAddress)
        parcel.writeString(contractUrl)
        parcel.writeInt(paperless)
        parcel.writeString(nickName)
        parcel.writeInt(addressType)
        parcel.writeString(meterNumber)
        // This placeholder keeps the four fields after it at the positions the reader expects.
        parcel.writeString("")
        parcel.writeString(namePlate)
        parcel.writeString(installationNumber)
        parcel.writeString(sanctionLoad)
        parcel.writeString(consumerCategory)
    }

    companion object {
        @JvmField
        val CREATOR = AccountInformationCreator()
    }
}
