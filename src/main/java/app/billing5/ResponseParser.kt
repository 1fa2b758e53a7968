/*
 * Turns JSON rows from billing responses into the app's model objects: e-bill details, daily
 * prepaid billing history, payment charges, tile configs and a status-and-message record. Each
 * parser is a static companion function that reads fields with optString or optJSONObject, so a
 * missing key gives an empty string or null rather than an exception. Most string values pass
 * through trimOrEmpty before they are stored. The companion also opens the change-password dialog
 * and decodes a Base64 string against a key built from two halves that UiHelper supplies. Calls
 * share no state, and none of the functions read the instance's mode.
 */
package app.billing5

import com.pelnelio.scm.module.billing.model.EBillData
import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.fragment.app.FragmentManager
import app.model.InfoRecord
import app.screens.handlers.ChangePasswordDialog
import app.screens.handlers.ChangePasswordHelper
import app.ui.util.UiHelper
import app.ui.util.parseDoubleOrDefault
import app.ui.util.parseDoubleSafe
import app.ui.util.trimOrEmpty
import app.util.StringUtils
import com.lannebex.aeris.tiles.f_2
import app.billing.BillHistoryData
import app.billing.Charge
import java.io.InputStream
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import org.json.JSONException
import org.json.JSONObject

/**
 * Carries one mutable mode value set at construction. All the parsing and helper logic lives in
 * the companion as static functions.
 */
class ResponseParser(@JvmField var mode: Int) {

    /**
     * The no-argument constructor sets mode to 0.
     */
    constructor() : this(0)

    companion object {

        /**
         * Copies one GET_E_BILL row into [record]: the account, its utility type and email, and the
         * service address under "ServiceAddress". A null row leaves the record as it is.
         */
        @JvmStatic
        fun fillEBillDetail(row: JSONObject?, record: EBillData) {
            if (row == null) return
            record.jsonObject = row
            record.accountNumber = row.optString("AccountNumber")
            record.utilityType = row.optString("UtilityType")
            record.email = row.optString("Email")
            // Without a ServiceAddress object the function returns here, so the address fields
            // keep whatever the record already held.
            val address = row.optJSONObject("ServiceAddress") ?: return
            record.serviceAddressData.street = address.optString("Street")
            record.serviceAddressData.city = address.optString("City")
            record.serviceAddressData.state = address.optString("State")
            record.serviceAddressData.zipCode = address.optString("ZipCode")
        }

        @JvmStatic
        fun parseBilling(src: JSONObject?): BillHistoryData {
            val billingData = BillHistoryData()
            // A null source is replaced by an empty JSONObject, so every field comes out as an
            // empty string instead of the parse failing.
            val json = src ?: JSONObject()
            billingData.prepaidBillingId = json.optString("PrepaidBillingId").trimOrEmpty()
            billingData.accountNumber = json.optString("AccountNumber").trimOrEmpty()
            billingData.chargeDate = json.optString("ChargeDate").trimOrEmpty()
            billingData.billAmount = json.optString("BillAmount").trimOrEmpty()
            billingData.currentBalance = json.optString("CurrentBalance").trimOrEmpty()
            billingData.fixedCharges = json.optString("FixedCharges").trimOrEmpty()
            billingData.meterRent = json.optString("MeterRent").trimOrEmpty()
            billingData.dayEndReading = json.optString("DayEndReading").trimOrEmpty()
            billingData.electricityCharges = json.optString("ElectricityCharges").trimOrEmpty()
            // DayConsumption is the only field stored without trimOrEmpty, so any whitespace
            // around it in the response is kept.
            billingData.dayConsumption = json.optString("DayConsumption")
            billingData.prepayArrear = json.optString("PrepayArrear").trimOrEmpty()
            billingData.prepayCreditDebit = json.optString("PrepayCreditDebit").trimOrEmpty()
            billingData.createdDate = json.optString("CreatedDate").trimOrEmpty()
            billingData.lastUpdated = json.optString("LastUpdated").trimOrEmpty()
            billingData.energyCharges = json.optString("EnergyCharges").trimOrEmpty()
            billingData.fuelCharges = json.optString("FuelCharges").trimOrEmpty()
            billingData.reactiveCharges = json.optString("ReactiveCharges").trimOrEmpty()
            billingData.electricityDuty = json.optString("ElectricityDuty").trimOrEmpty()
            billingData.totalElectricityCharges = json.optString("TotalElectirictyCharges").trimOrEmpty()
            billingData.foaAmount = json.optString("FoaAmount").trimOrEmpty()
            billingData.adjustmentAmount = json.optString("AdjustmentAmount").trimOrEmpty()
            billingData.totalCalculatedChargeAmount = json.optString("TotalCalculatedChargeAmount").trimOrEmpty()
            billingData.remainingFoaAmount = json.optString("RemainingFoaAmount").trimOrEmpty()
            billingData.remainingBalance = json.optString("RemainingBalance").trimOrEmpty()
            billingData.totalRechargeAmountDuringDay = json.optString("TotalRechargeAmountDuringDay").trimOrEmpty()
            billingData.utilityAccountNumber = json.optString("UtilityAccountNumber").trimOrEmpty()
            // Keys are looked up exactly as written, and JSONObject keys are case-sensitive. A
            // response spelling "NumberOfBilledDays" would leave this field empty.
            billingData.numberOfBilledDays = json.optString("NumberofBilledDays").trimOrEmpty()
            // The statement row shows the day under title and its deduction under totalDue.
            billingData.title = billingData.chargeDate
            billingData.totalDue = billingData.totalCalculatedChargeAmount
            return billingData
        }

        @JvmStatic
        fun parsePayment(src: JSONObject): Charge {
            val charge = Charge()
            // Of all the fields read here, only orderId, stored as unit, and paymentAmount, stored
            // as rate, reach the returned Charge.
            charge.unit = src.optString("orderId").trimOrEmpty()
            src.optString("authorizationCode").trimOrEmpty()
            src.optString("txRefNum").trimOrEmpty()
            src.optString("txid").trimOrEmpty()
            src.optString("customerRefNum").trimOrEmpty()
            src.optString("paymentAccount").trimOrEmpty()
            src.optString("paymentTokenGuid").trimOrEmpty()
            src.optString("retryTrace").trimOrEmpty()
            src.optString("hostRespCode").trimOrEmpty()
            src.optBoolean("successful", false)
            src.optString("responseText").trimOrEmpty()
            src.optString("respCode").trimOrEmpty()
            src.optString("procStatus").trimOrEmpty()
            src.optInt("status", 0)
            // The amount is parsed with 0.0 passed as the fallback value.
            charge.rate = src.optString("paymentAmount").parseDoubleOrDefault(0.0)
            src.optString("convenienceFee").parseDoubleSafe()
            src.optString("rawRequest").trimOrEmpty()
            src.optString("rawResponse").trimOrEmpty()
            return charge
        }

        @JvmStatic
        fun parseTileConfig(src: JSONObject?): f_2 {
            // A null source is treated as an empty object, and the returned f_2 is created with
            // its no-argument constructor.
            val json = src ?: JSONObject()
            val tileConfig = f_2()
            json.optString("ConfigType").trimOrEmpty()
            json.optString("ConfigValue").trimOrEmpty()
            json.optString("IsActive").trimOrEmpty()
            return tileConfig
        }

        @JvmStatic
        fun parseStatus(src: JSONObject): InfoRecord {
            val record = InfoRecord()
            // These defaults are what the caller gets when Table1 is missing or empty or its first
            // entry is not an object.
            var status = "0"
            record.title = "0"
            record.subtitle = ""
            record.description = ""
            record.url = "0"

            val statusArray = src.optJSONArray("Table1")
            if (statusArray != null && statusArray.length() > 0) {
                val firstStatus = statusArray.optJSONObject(0)
                if (firstStatus != null) {
                    val statusValue = firstStatus.optString("Status")
                    status = try {
                        // A Status whose text is "null", compared without regard to case, becomes
                        // "0". Any other text, numeric or not, is kept as it is.
                        if (statusValue != null && StringUtils.equalsIgnoreCase(statusValue, "null", true)) {
                            "0"
                        } else {
                            statusValue ?: "0"
                        }
                    } catch (_: NumberFormatException) {
                        "0"
                    }

                    // Table2 is read only when Table1's first row exists.
                    val messageArray = src.optJSONArray("Table2")
                    if (messageArray != null && messageArray.length() > 0) {
                        val firstMessage = messageArray.optJSONObject(0)
                        if (firstMessage != null) {
                            record.subtitle = firstMessage.optString("MDate")
                            val duration = firstMessage.optString("MDuration")
                            // Only a numeric duration is kept, otherwise "0"
                            try {
                                // toInt is called only to validate the text. For example, "15"
                                // sets title to "15", while "15m" or "" throws and sets title to
                                // "0".
                                duration.toInt()
                                record.title = duration
                            } catch (_: NumberFormatException) {
                                record.title = "0"
                            }
                            record.description = firstMessage.optString("MDetail")
                            // The status reaches url only on this path. If Table2 is missing,
                            // empty or its first entry is not an object, the record is returned
                            // with url still "0" even when Table1 supplied a status.
                            return record.also { it.url = status }
                        }
                    }
                }
            }
            return record
        }

        @JvmStatic
        fun showChangePasswordDialog(fragmentManager: FragmentManager, args: Bundle, helper: ChangePasswordHelper) {
            // The helper and the argument bundle are attached before show. The tag
            // "ChangePasswordDialog" is the name under which the FragmentManager registers the
            // fragment.
            ChangePasswordDialog().apply {
                this.helper = helper
                arguments = args
            }.show(fragmentManager, "ChangePasswordDialog")
        }

        @JvmStatic
        fun decrypt(encryptedString: String): String {
            // The key is stored as two Base64 halves that are XORed together
            val keyA = Base64.decode(UiHelper.createEncodedKeys()?.get(0), 0)
            val keyB = Base64.decode(UiHelper.createEncodedKeys()?.get(1), 0)
            val combinedKey = ByteArray(keyA.size)
            for (index in keyB.indices) {
                combinedKey[index] = (keyA[index].toInt() xor keyB[index].toInt()).toByte()
            }
            // The input must be valid Base64, since android.util.Base64.decode throws
            // IllegalArgumentException on bad input.
            val encryptedBytes = Base64.decode(encryptedString, 0)
            // The decoded bytes and the combined key are passed to BillingUtils.xorWithKey with
            // true, and its String result is returned unchanged.
            return BillingUtils.xorWithKey(encryptedBytes, combinedKey, true)
        }
    }

}
