/*
 * Holds a customer's account, contact and balance values and parcels part of them for
 * CustomerInfoCreator to read back. writeToParcel emits 32 strings from userId to
 * utilityAccountNumber, then six empty placeholder strings, consumerName, the defaultPaymentType
 * int, meterStatus, currentBalance and finally jsonObject as JSON text.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CustomerInfo : Parcelable {

    var userId: String = ""
    var name: String = ""
    var addressId: String = ""
    var address: String = ""
    var accountNumber: String = ""
    var tokenValue: String = ""
    var customerType: String = ""
    var customerTypeDesc: String = ""
    var homeInfoStatus: String = ""
    var languageCode: String = ""
    var userFont: String = ""
    var dashboardOption: String = ""
    var loginToken: String = ""
    var cityId: String = ""
    var zipCode: String = ""
    var cityName: String = ""
    var stateName: String = ""
    var emailId: String = ""
    var mobilePhone: String = ""
    var homePhone: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var totalAmountDue: String = ""
    var dueDate: String = ""
    var paymentMode: String = ""
    var overDueStatus: String = ""
    var overDueStatusMessage: String = ""
    var remainingBalance: String = ""
    var portalAccessType: String = ""
    var status: String = ""
    var message: String = ""
    var utilityAccountNumber: String = ""
    var consumerName: String = ""
    var meterStatus: String = ""
    var currentBalance: String = ""
    /**
     * Starts at 1 and is the only Int that travels in the parcel, written between consumerName and
     * meterStatus.
     */
    var defaultPaymentType: Int = 1
    var balanceType: String = ""
    /**
     * accountType and billType are not written by writeToParcel, and neither are balanceType,
     * serviceAddress, businessName, premiseId, amountDue or flag.
     */
    var accountType: Int = 0
    var billType: Int = 0
    var serviceAddress: String = ""
    var businessName: String = ""
    var premiseId: String = ""
    var amountDue: String = ""
    var flag: String = ""
    /**
     * Kept as a JSONObject in memory but parceled as its text form.
     */
    var jsonObject: JSONObject? = null

    override fun describeContents(): Int {
        return 0
    }

    // Same layout as CustomerInfoCreator reads: six unused slots after utilityAccountNumber and
    // the int between consumerName and meterStatus.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(addressId)
        parcel.writeString(address)
        parcel.writeString(accountNumber)
        parcel.writeString(tokenValue)
        parcel.writeString(customerType)
        parcel.writeString(customerTypeDesc)
        parcel.writeString(homeInfoStatus)
        parcel.writeString(languageCode)
        parcel.writeString(userFont)
        parcel.writeString(dashboardOption)
        parcel.writeString(loginToken)
        parcel.writeString(cityId)
        parcel.writeString(zipCode)
        parcel.writeString(cityName)
        parcel.writeString(stateName)
        parcel.writeString(emailId)
        parcel.writeString(mobilePhone)
        parcel.writeString(homePhone)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(totalAmountDue)
        parcel.writeString(dueDate)
        parcel.writeString(paymentMode)
        parcel.writeString(overDueStatus)
        parcel.writeString(overDueStatusMessage)
        parcel.writeString(remainingBalance)
        parcel.writeString(portalAccessType)
        parcel.writeString(status)
        parcel.writeString(message)
        parcel.writeString(utilityAccountNumber)
        // Exactly six placeholders: any other count shifts consumerName and everything after it
        // against what CustomerInfoCreator reads.
        for (i in 0 until 6) {
            parcel.writeString("")
        }
        parcel.writeString(consumerName)
        parcel.writeInt(defaultPaymentType)
        parcel.writeString(meterStatus)
        parcel.writeString(currentBalance)
        // A null jsonObject is sent as "{}", so the reader always receives JSON object text.
        parcel.writeString((jsonObject ?: JSONObject()).toString())
    }

    companion object {
        @JvmField
        val CREATOR = CustomerInfoCreator()
    }
}
