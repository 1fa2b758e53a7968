/*
 * Builds PaymentProfile objects from a parcel or from a server JSON object. It also maps card
 * brand names to the numeric cardTypeId that PaymentProfile.getCardTypeName reads. The parcel path
 * mirrors PaymentProfile.writeToParcel slot by slot and discards the slots written as empty
 * strings or as a constant. The JSON path derives paymentMethod and iconType from paymentType,
 * fills the duplicated city and state fields, and unpacks the wallet brand and digits from
 * walletEmail. It precomputes the display name only after every field the name uses has been set.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import app.ui.util.parseBooleanSafe
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import org.json.JSONObject

class PaymentProfileCreator : Parcelable.Creator<PaymentProfile> {

    /**
     * Every read must match the writer's type and position, and any null string read becomes
     * empty.
     */
    override fun createFromParcel(parcel: Parcel) = PaymentProfile().apply {
        paymentProfileId = parcel.readLong()
        serviceAccount = parcel.readString().orEmpty()
        userId = parcel.readLong()
        customerRefNum = parcel.readString().orEmpty()
        paymentType = parcel.readInt()
        cardTypeId = parcel.readInt()
        paymentMethod = parcel.readString().orEmpty()
        creditCardNumber = parcel.readString().orEmpty()
        customerName = parcel.readString().orEmpty()
        creditCardExpiry = parcel.readString().orEmpty()
        cvv = parcel.readString().orEmpty()
        nickname = parcel.readString().orEmpty()
        addressLine2 = parcel.readString().orEmpty()
        billingPhone = parcel.readString().orEmpty()
        googlePayToken = parcel.readString().orEmpty()
        bankAccountNumber = parcel.readString().orEmpty()
        bankRouting = parcel.readString().orEmpty()
        bankName = parcel.readString().orEmpty()
        achType = parcel.readString().orEmpty()
        firstName = parcel.readString().orEmpty()
        lastName = parcel.readString().orEmpty()
        addressLine1 = parcel.readString().orEmpty()
        city = parcel.readString().orEmpty()
        state = parcel.readString().orEmpty()
        zip = parcel.readString().orEmpty()
        country = parcel.readString().orEmpty()
        email = parcel.readString().orEmpty()
        walletEmail = parcel.readString().orEmpty()
        paymentTokenGuid = parcel.readString().orEmpty()
        isDefault = parcel.readByte() != 0.toByte()
        isSelected = parcel.readByte() != 0.toByte()
        gatewayReference = parcel.readString().orEmpty()
        gatewayStatus = parcel.readString().orEmpty()
        gatewayMessage = parcel.readString().orEmpty()
        // These discarded reads keep the parcel position aligned with the slots that the writer
        // leaves empty.
        parcel.readString()
        parcel.readString()
        cachedDisplayName = parcel.readString().orEmpty()
        displayDetail = parcel.readString().orEmpty()
        displayNameCopy = parcel.readString().orEmpty()
        parcel.readString()
        profileDescription = parcel.readString().orEmpty()
        parcel.readString()
        isLinked = parcel.readByte() != 0.toByte()
        parcel.readString()
        sequence = parcel.readInt()
        billingCity = parcel.readString().orEmpty()
        billingState = parcel.readString().orEmpty()
        billingStateCode = parcel.readString().orEmpty()
        // Reads the constant int that the writer stores in this slot and ignores it.
        parcel.readInt()
        isActive = parcel.readByte() != 0.toByte()
        iconType = parcel.readInt()
        createdDate = parcel.readString().orEmpty()
    }

    override fun newArray(size: Int) = arrayOfNulls<PaymentProfile>(size)

    companion object {
        // Matches a brand name to a cardTypeId, ignoring case. Examples: "visa" gives 4, "Amex" or
        // "AMERICAN_EXPRESS" gives 1, and "CUP" gives 8. Unknown or empty text gives 0, which
        // getCardTypeName shows as an empty brand.
        fun toCardTypeId(paymentMethodSubTypeDesc: String): Int {
            return when {
                paymentMethodSubTypeDesc.equals("Discover", ignoreCase = true) -> 2
                paymentMethodSubTypeDesc.equals("Visa", ignoreCase = true) -> 4
                paymentMethodSubTypeDesc.equals("MasterCard", ignoreCase = true) -> 3
                paymentMethodSubTypeDesc.equals("JCB", ignoreCase = true) -> 7
                paymentMethodSubTypeDesc.equals("UnionPay", ignoreCase = true) ||
                    paymentMethodSubTypeDesc.equals("CUP", ignoreCase = true) -> 8
                paymentMethodSubTypeDesc.equals("American Express", ignoreCase = true) ||
                    paymentMethodSubTypeDesc.equals("AMERICAN_EXPRESS", ignoreCase = true) ||
                    paymentMethodSubTypeDesc.equals("Amex", ignoreCase = true) ||
                    paymentMethodSubTypeDesc.equals("AmericanExpress", ignoreCase = true) -> 1
                else -> 0
            }
        }

        fun fromJson(obj: JSONObject): PaymentProfile {
            val profile = PaymentProfile()
            // A missing id becomes -1, the same value a new PaymentProfile starts with.
            profile.paymentProfileId = obj.optLong("paymentProfileId", -1)
            profile.paymentType = obj.optInt("paymentType", 0)
            // paymentType decides paymentMethod: 2 is bank and 5–8 are wallets. Every other value,
            // including the 0 used for a missing type, is card.
            profile.paymentMethod = when (profile.paymentType) {
                2 -> "BANK"
                5 -> "PAYPAL"
                6 -> "GOOGLE_PAY"
                7 -> "VENMO"
                8 -> "APPLE_PAY"
                else -> "CARD"
            }
            profile.customerRefNum = obj.optString("customerRefNum")
            profile.serviceAccount = obj.optString("serviceAccountNumber")
            profile.userId = obj.optLong("userID", -1)
            // For Google Pay and Apple Pay this value may be replaced by the walletEmail unpacking
            // below.
            profile.cardTypeId = parseIntOrDefault(0, obj.optString("paymentMethodSubType"))
            profile.creditCardNumber = obj.optString("ccAccountNumber")
            profile.customerName = trimOrEmpty(obj.optString("customerName"))
            profile.displayNameCopy = profile.customerName
            profile.creditCardExpiry = obj.optString("ccExp")
            profile.cvv = obj.optString("cvv")
            // For Google Pay, the card-number field is copied into googlePayToken before the
            // walletEmail unpacking below can replace creditCardNumber.
            if (profile.paymentType == 6) profile.googlePayToken = profile.creditCardNumber
            profile.bankAccountNumber = obj.optString("bankAccountNumber")
            profile.bankRouting = obj.optString("bankRouting")
            profile.bankName = obj.optString("bankName")
            profile.achType = obj.optString("achType")
            profile.firstName = obj.optString("firstName")
            profile.lastName = obj.optString("lastName")
            profile.addressLine1 = obj.optString("addressLine1")
            // City and state are each stored twice, and billingStateCode receives the same state
            // text.
            profile.billingCity = obj.optString("city")
            profile.city = profile.billingCity
            profile.billingState = obj.optString("state")
            profile.state = profile.billingState
            profile.billingStateCode = profile.state
            profile.zip = obj.optString("zip")
            profile.country = obj.optString("country")
            profile.email = trimOrEmpty(obj.optString("email"))
            profile.isDefault = parseBooleanSafe(obj.optString("isDefaultPayment"))
            profile.walletEmail = obj.optString("walletEmail")
            // For Google Pay and Apple Pay, walletEmail is split on "-": the first part names the
            // brand and the second holds the digits. Example: "Visa - 1234" gives cardTypeId 4 and
            // creditCardNumber "1234". Without a "-", getOrNull(1) passes null to trimOrEmpty.
            if (isValidText(profile.walletEmail) &&
                (profile.paymentType == 6 || profile.paymentType == 8)
            ) {
                val parts = profile.walletEmail.split("-")
                profile.cardTypeId = toCardTypeId(trimOrEmpty(parts.first()))
                profile.creditCardNumber = trimOrEmpty(parts.getOrNull(1))
            }
            profile.paymentTokenGuid = obj.optString("paymentTokenGuid")
            profile.createdDate = trimOrEmpty(obj.optString("createdDate"))
            // This runs only after cardTypeId, creditCardNumber, bankName and walletEmail hold
            // their final values, so the stored name reflects them.
            profile.cachedDisplayName = profile.getDisplayName()
            // Wallet payment types use their own icon ids
            profile.iconType = when (profile.paymentType) {
                6 -> 8
                7 -> 6
                8 -> 7
                else -> profile.paymentType
            }
            return profile
        }
    }
}
