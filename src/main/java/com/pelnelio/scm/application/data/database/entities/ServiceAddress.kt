/*
 * Carries one customer service address as Gson maps it from JSON, and as a java.io.Serializable
 * object that can be passed whole. Most fields take their JSON key from @SerializedName, fields
 * without it are matched by their Kotlin names, and absent keys keep the initial values. The user,
 * account, customer number, city and address fields are written through encodeValue by the
 * *Normalized setters and read back through decodeValue by the *Safe getters. Reading one of those
 * fields directly after such a setter gives the encoded form. Display helpers build text from the
 * stored fields: toString assembles a comma-separated address, and getMeterTypeLabelRes picks a
 * string resource from meterType.
 */
package com.pelnelio.scm.application.data.database.entities

import app.ui.util.decodeValue
import app.ui.util.encodeValue
import app.ui.util.isValidText
import com.google.gson.annotations.SerializedName
import com.pelnelio.intellismart.mgvcl.R
import java.io.Serializable

class ServiceAddress : Serializable {

    @SerializedName("AddressId")
    var addressId: String = ""

    @SerializedName("UserID")
    var userID: String = ""

    @SerializedName("UtilityAccountNumber")
    var utilityAccountNumber: String = ""

    @SerializedName("accountNumber")
    var accountNumber: String = ""

    @SerializedName("customerNumber")
    var customerNumber: String = ""

    @SerializedName("AddressDetails")
    var addressDetails: String = ""

    @SerializedName("cityname")
    var cityname: String = ""

    @SerializedName("DefaultAccountNumber")
    var defaultAccountNumber: String = ""

    @SerializedName("HasNonAMIMeter")
    var hasNonAMIMeter: Boolean = false

    @SerializedName("IsDefaultAccount")
    var isDefaultAccount: Boolean = false // isDefault

    var position: Int = 0                   // Position

    @SerializedName("DefaultPaymentType")
    var defaultPaymentType: String = ""          // DefaultPaymentType

    @SerializedName("CustomerTypeDesc")
    var customerTypeDesc: String = ""          // CustomerTypeDesc

    @SerializedName("CustomerType")
    var customerType: String = ""          // CustomerType

    @SerializedName("ElectricVehiclePlan")
    var electricVehiclePlan: String = ""          // ElectricVehiclePlan

    @SerializedName("ElectricVehiclePlanid")
    var electricVehiclePlanid: String = ""          // ElectricVehiclePlanid

    @SerializedName("GasPlanName")
    var gasPlanName: String = ""          // GasPlanName

    @SerializedName("GasPlanId")
    var gasPlanId: String = ""          // GasPlanId

    @SerializedName("WaterPlanName")
    var waterPlanName: String = ""          // WaterPlanName

    @SerializedName("WaterPlanId")
    var waterPlanId: String = ""          // WaterPlanId

    @SerializedName("PowerPlan")
    var powerPlan: String = ""          // PowerPlan

    @SerializedName("PowerPlanId")
    var powerPlanId: String = ""          // PowerPlanId

    /**
     * Compared case-insensitively in getMeterTypeLabelRes, so "e" counts the same as "E".
     */
    @SerializedName("MeterType")
    var meterType: String = ""          // "E" for power, otherwise gas

    @SerializedName("Latitude")
    var latitude: String = ""          // Latitude

    @SerializedName("Longitude")
    var longitude: String = ""          // Longitude

    @SerializedName("DefaultAddressId")
    var defaultAddressId: String = ""          // DefaultAddressId

    var selectedIndex: Int = -1          // Selected Index

    @SerializedName("StateName")
    var stateName: String = ""          // StateName

    @SerializedName("Country")
    var country: String = ""          // Country

    @SerializedName("ZipCode")
    var zipCode: String = ""          // ZipCode

    @SerializedName("AccountNickName")
    var accountNickName: String = ""          // AccountNickName

    @SerializedName("NickName")
    var nickName: String = ""          // NickName

    @SerializedName("StateCode")
    var stateCode: String = ""          // StateCode

    /**
     * Defaults to 1, not 0, when the key is absent.
     */
    @SerializedName("StateId")
    var stateId: Int = 1          // StateId

    var roleId: Int = 0

    var addressSubType: Int = 0

    /** "1" when budget billing is shown for this address. */
    @SerializedName("BillingDisplay")
    var billingDisplay: String = ""

    var customerFirstName: String = ""

    var customerMiddleName: String = ""

    var customerLastName: String = ""


    var label: String = ""

    var hint: String = ""
    var note: String = ""

    // The *Normalized setters store encoded values; the *Safe getters return them decoded.
    fun setUserIDNormalized(value: String) {
        // Stores the encodeValue result, so userID holds the encoded form, and userIDSafe passes
        // it back through decodeValue.
        userID = encodeValue(value)
    }

    fun setUtilityAccountNumberNormalized(value: String) {
        utilityAccountNumber = encodeValue(value)
    }

    val userIDSafe: String
        get() = decodeValue(userID)

    val utilityAccountNumberSafe: String
        get() = decodeValue(utilityAccountNumber)

    /**
     * Returns the stored field as it is, with no decodeValue call, unlike
     * utilityAccountNumberSafe.
     */
    fun getUtilityAccountNumberRaw(): String {
        return utilityAccountNumber
    }

    fun getMeterTypeLabelRes(): Int {
        // "E" or "e" yields the power label; any other value, including an empty meterType, yields
        // the gas label.
        return if (meterType.equals("E", ignoreCase = true)) {
            R.string.scm_power
        } else {
            R.string.scm_compare_gas
        }
    }

    fun setAccountNumberNormalized(value: String) {
        accountNumber = encodeValue(value)
    }

    fun setAddressNormalized(value: String) {
        // Writes to the address field declared further down, which carries the "Address" JSON key.
        address = encodeValue(value)
    }

    fun setAddressDetailsNormalized(value: String) {
        addressDetails = encodeValue(value)
    }

    val accountNumberSafe: String
        get() = decodeValue(accountNumber)

    /**
     * Returns userID as stored, without decodeValue, so it differs from userIDSafe whenever
     * encoding changes the value.
     */
    val userId: String
        get() = userID

    val addressSafe: String
        get() = decodeValue(address)

    val addressDetailsSafe: String
        get() = decodeValue(addressDetails)

    fun setCityNameNormalized(value: String) {
        cityname = encodeValue(value)
    }

    val cityNameSafe: String
        get() = decodeValue(cityname)

    fun setCustomerNumberNormalized(value: String) {
        customerNumber = encodeValue(value)
    }

    val customerNumberSafe: String
        get() = decodeValue(customerNumber)

    val defaultAccountNumberSafe: String
        get() = decodeValue(defaultAccountNumber)

    fun setDefaultAccountNumberNormalized(value: String) {
        defaultAccountNumber = encodeValue(value)
    }

    fun getAddressLabel(): String {
        return if (meterType.equals("E", ignoreCase = true)) {
            // Uses the stored fields as they are: addressDetails "12 Main St" and
            // utilityAccountNumber "4455" give "12 Main St(4455)", with no space before the
            // parenthesis.
            addressDetails + "(" + utilityAccountNumber + ")"
        } else {
            addressDetails + "(" + utilityAccountNumber + ")"
        }
    }

    @SerializedName("Address")
    var address: String = ""

    /**
     * The key that outages are matched to this address by: its zip code, which the outage rows
     * carry.
     */
    fun getServiceId(): String = zipCode

    override fun toString(): String {
        // Starts from addressDetails and appends city, state code and zip in that order, each
        // preceded by ", " only when isValidText accepts it; the stored fields are used, not the
        // decoded *Safe values.
        var fullAddress = addressDetails

        // Add city name if valid
        if (isValidText(cityname)) {
            fullAddress = "$fullAddress, $cityname"
        }

        // Add state code if valid
        if (isValidText(stateCode)) {
            fullAddress = "$fullAddress, $stateCode"
        }

        // Add zip code if valid
        if (isValidText(zipCode)) {
            fullAddress = "$fullAddress, $zipCode"
        }

        // With addressDetails "12 Main St", cityname "Springfield", a stateCode that fails
        // isValidText and zipCode "12345", the result is "12 Main St, Springfield, 12345".
        return fullAddress
    }

    /** The default account's address is the one preselected in address lists. */
    fun isSelected(): Boolean = isDefaultAccount
}
