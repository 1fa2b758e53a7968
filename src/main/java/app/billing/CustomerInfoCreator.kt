/*
 * Builds CustomerInfo objects in two ways: fromJson copies named keys of a server JSON object into
 * its fields, and createFromParcel restores them from a Parcel by reading values in a fixed
 * sequence. Nearly every string passes through StringUtil.trim on the way in, the one integer
 * field is read separately, and the source JSON object is kept on the result as well. The two
 * paths do not set the same fields: Flag and BalanceType arrive only from JSON, while the parcel
 * path reads six extra strings it never stores.
 */
package app.billing

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.StringUtil
import org.json.JSONObject

class CustomerInfoCreator : Parcelable.Creator<CustomerInfo> {

    /**
     * Each optString call yields an empty string for a missing key, so a partial response still
     * produces a populated object; keys are matched case-sensitively, hence mixed spellings such
     * as UserID, EmailID and STATUS.
     */
    fun fromJson(jsonObject: JSONObject): CustomerInfo {
        val info = CustomerInfo()
        // The whole source object is attached before any field is read, so callers can still reach
        // keys this method does not map.
        info.jsonObject = jsonObject
        info.userId = StringUtil.trim(jsonObject.optString("UserID"))
        info.name = StringUtil.trim(jsonObject.optString("Name"))
        info.addressId = StringUtil.trim(jsonObject.optString("AddressId"))
        info.address = StringUtil.trim(jsonObject.optString("Address"))
        info.accountNumber = StringUtil.trim(jsonObject.optString("AccountNumber"))
        info.tokenValue = StringUtil.trim(jsonObject.optString("TokenValue"))
        info.customerType = StringUtil.trim(jsonObject.optString("CustomerType"))
        info.customerTypeDesc = StringUtil.trim(jsonObject.optString("CustomerTypeDesc"))
        info.homeInfoStatus = StringUtil.trim(jsonObject.optString("HomeInfoStatus"))
        info.languageCode = StringUtil.trim(jsonObject.optString("LanguageCode"))
        info.userFont = StringUtil.trim(jsonObject.optString("UserFont"))
        info.dashboardOption = StringUtil.trim(jsonObject.optString("DashboardOption"))

        info.loginToken = StringUtil.trim(jsonObject.optString("LoginToken"))
        info.cityId = StringUtil.trim(jsonObject.optString("CityId"))
        info.zipCode = StringUtil.trim(jsonObject.optString("ZipCode"))
        info.cityName = StringUtil.trim(jsonObject.optString("CityName"))
        info.stateName = StringUtil.trim(jsonObject.optString("StateName"))
        info.emailId = StringUtil.trim(jsonObject.optString("EmailID"))
        info.mobilePhone = StringUtil.trim(jsonObject.optString("MobilePhone"))
        info.homePhone = StringUtil.trim(jsonObject.optString("HomePhone"))
        info.firstName = StringUtil.trim(jsonObject.optString("FirstName"))
        info.lastName = StringUtil.trim(jsonObject.optString("LastName"))

        info.totalAmountDue = StringUtil.trim(jsonObject.optString("TotalAmountDue"))
        info.dueDate = StringUtil.trim(jsonObject.optString("DueDate"))
        info.paymentMode = StringUtil.trim(jsonObject.optString("PaymentMode"))
        info.overDueStatus = StringUtil.trim(jsonObject.optString("OverDueStatus"))
        info.overDueStatusMessage = StringUtil.trim(jsonObject.optString("OverDueStatusMessage"))
        info.remainingBalance = StringUtil.trim(jsonObject.optString("RemainingBalance"))
        info.portalAccessType = StringUtil.trim(jsonObject.optString("PortalAccessType"))
        info.status = StringUtil.trim(jsonObject.optString("STATUS"))
        info.message = StringUtil.trim(jsonObject.optString("Message"))
        // The only non-string field: a missing or non-numeric DefaultPaymentType falls back to 1
        // instead of 0.
        info.defaultPaymentType = jsonObject.optInt("DefaultPaymentType", 1)
        info.consumerName = StringUtil.trim(jsonObject.optString("ConsumerName"))
        info.utilityAccountNumber = StringUtil.trim(jsonObject.optString("UtilityAccountNumber"))
        info.meterStatus = StringUtil.trim(jsonObject.optString("MeterStatus"))
        info.currentBalance = StringUtil.trim(jsonObject.optString("CurrentBalance"))
        info.flag = StringUtil.trim(jsonObject.optString("Flag"))
        info.balanceType = StringUtil.trim(jsonObject.optString("BalanceType"))
        return info
    }

    /**
     * Reads values in strict positional order; every readString advances the parcel cursor, so
     * reordering, adding or removing any read shifts all later fields onto the wrong values, and
     * the writer must emit exactly the same sequence.
     */
    override fun createFromParcel(source: Parcel): CustomerInfo {
        val info = CustomerInfo()
        info.userId = StringUtil.trim(source.readString())
        info.name = StringUtil.trim(source.readString())
        info.addressId = StringUtil.trim(source.readString())
        info.address = StringUtil.trim(source.readString())
        info.accountNumber = StringUtil.trim(source.readString())
        info.tokenValue = StringUtil.trim(source.readString())
        info.customerType = StringUtil.trim(source.readString())
        info.customerTypeDesc = StringUtil.trim(source.readString())
        info.homeInfoStatus = StringUtil.trim(source.readString())
        info.languageCode = StringUtil.trim(source.readString())
        info.userFont = StringUtil.trim(source.readString())
        info.dashboardOption = StringUtil.trim(source.readString())
        info.loginToken = StringUtil.trim(source.readString())

        info.cityId = StringUtil.trim(source.readString())
        info.zipCode = StringUtil.trim(source.readString())
        info.cityName = StringUtil.trim(source.readString())
        info.stateName = StringUtil.trim(source.readString())
        info.emailId = StringUtil.trim(source.readString())
        info.mobilePhone = StringUtil.trim(source.readString())
        info.homePhone = StringUtil.trim(source.readString())
        info.firstName = StringUtil.trim(source.readString())
        info.lastName = StringUtil.trim(source.readString())
        info.totalAmountDue = StringUtil.trim(source.readString())
        info.dueDate = StringUtil.trim(source.readString())
        info.paymentMode = StringUtil.trim(source.readString())
        info.overDueStatus = StringUtil.trim(source.readString())
        info.overDueStatusMessage = StringUtil.trim(source.readString())
        info.remainingBalance = StringUtil.trim(source.readString())
        info.portalAccessType = StringUtil.trim(source.readString())
        info.status = StringUtil.trim(source.readString())
        info.message = StringUtil.trim(source.readString())
        info.utilityAccountNumber = StringUtil.trim(source.readString())
        // These six reads are discarded but still consume their slots, keeping consumerName, the
        // integer and the remaining strings aligned with their written positions.
        StringUtil.trim(source.readString())
        StringUtil.trim(source.readString())
        StringUtil.trim(source.readString())
        StringUtil.trim(source.readString())
        StringUtil.trim(source.readString())
        StringUtil.trim(source.readString())
        info.consumerName = StringUtil.trim(source.readString())
        // An int sits between two strings here; reading it as a string, or moving it, would
        // misalign meterStatus, currentBalance and the JSON text.
        info.defaultPaymentType = source.readInt()
        info.meterStatus = StringUtil.trim(source.readString())
        info.currentBalance = StringUtil.trim(source.readString())
        // The JSON is stored last as text; a null string becomes an empty object, while malformed
        // text makes the JSONObject constructor throw JSONException.
        info.jsonObject = JSONObject(source.readString() ?: "{}")
        return info
    }

    /**
     * Returns an array of the requested size with every slot null, for the Parcelable framework to
     * fill.
     */
    override fun newArray(size: Int): Array<out CustomerInfo?>? {
        return arrayOfNulls(size)
    }
}
