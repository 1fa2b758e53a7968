/*
 * Holds one saved payment profile (card, bank account or wallet) and turns its raw fields into
 * display text. paymentMethod picks the branch in the label, masking and display-name methods,
 * while cardTypeId and paymentType map numeric codes to names. getDisplayName caches its result in
 * cachedDisplayName, so updateDisplayName has to be called after changing any field that feeds it.
 * writeToParcel and PaymentProfileCreator.createFromParcel must stay in lockstep slot by slot,
 * including the empty-string and constant slots.
 */
package app.model.contact

import android.os.Parcel
import android.os.Parcelable
import app.cache.sync.LabelHelper
import app.ui.util.isValidText
import app.ui.util.parseDateOrToday
import app.ui.util.reformatDate
import com.pelnelio.intellismart.mgvcl.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaymentProfile : Parcelable {

    var paymentProfileId = -1L
    var serviceAccount = ""
    var userId = -1L
    var customerRefNum = ""
    var paymentType = 1
    var cardTypeId = 0
    var paymentMethod = "CARD"
    var creditCardNumber = ""
    var customerName = ""
    var creditCardExpiry = ""
    var cvv = ""
    var nickname = ""
    var addressLine2 = ""
    var billingPhone = ""
    var googlePayToken = ""
    var bankAccountNumber = ""
    var bankRouting = ""
    var bankName = ""
    var achType = ""
    var firstName = ""
    var lastName = ""
    var addressLine1 = ""
    var city = ""
    var state = ""
    var zip = ""
    var country = ""
    var email = ""
    var walletEmail = ""
    var paymentTokenGuid = ""
    var isDefault = false
    var isSelected = false
    var gatewayReference = ""
    var gatewayStatus = ""
    var gatewayMessage = ""
    var cachedDisplayName = ""
    var displayDetail = ""
    var displayNameCopy = ""
    var profileDescription = ""
    var isLinked = false
    var sequence = 0
    var billingCity = ""
    var billingState = ""
    var billingStateCode = ""
    var isActive = false
    var iconType = 0
    var createdDate = ""

    /**
     * The shape of the label depends on paymentMethod. For PAYPAL and the wallet types,
     * includePrefix adds a method or type name; for CARD, includePrefix instead drops the expiry
     * suffix. Example: a Visa card (cardTypeId 4) with number ending 1234 gives "Visa - *1234"
     * when includePrefix is true. When it is false, the label also gets "- Exp. (" with the
     * reformatted expiry.
     */
    fun formatLabel(includePrefix: Boolean): String {
        return when (paymentMethod) {
            "PAYPAL" -> if (includePrefix) {
                paymentMethod + " - " + walletEmail
            } else walletEmail
            "GOOGLE_PAY", "APPLE_PAY" -> if (includePrefix) {
                // The prefix comes from paymentType, not paymentMethod, so the two fields must
                // agree for the prefix to name this wallet.
                getPaymentTypeName() + " " + getCardTypeName() + " - " + getMaskedAccountNumber()
            } else {
                getCardTypeName() + " - " + getMaskedAccountNumber()
            }
            "BANK" -> {
                // Bank labels join the name and the mask with a single space, giving "name
                // ****56". getDisplayName puts " - " between them instead.
                var name = bankName.trim()
                name + " " + getMaskedAccountNumber()
            }
            "CARD" -> {
                var cardType = getCardTypeName()
                var masked = getMaskedAccountNumber()
                var expiry = if (includePrefix) {
                    ""
                } else {
                    val exp = reformatDate(creditCardExpiry, "yyyyMM", "MM/yy", false)
                    "- Exp. (" + exp + ")"
                }
                "$cardType - $masked $expiry".trim()
            }
            else -> walletEmail
        }
    }

    override fun describeContents() = 0

    /**
     * Cards and wallets show "*" plus the last four characters, or the whole number if it has four
     * or fewer. They show nothing when the number fails isValidText. Banks show "****" plus the
     * last two characters, and still show "****" for an empty account number. Any other method
     * returns empty. Examples: "4111111111111111" gives "*1111", and bank "123456" gives "****56".
     */
    fun getMaskedAccountNumber(): String {
        var result = ""
        when {
            paymentMethod == "CARD" || paymentMethod == "GOOGLE_PAY" || paymentMethod == "APPLE_PAY" -> {
                if (isValidText(creditCardNumber)) {
                    val last4 = if (creditCardNumber.length > 4) {
                        creditCardNumber.takeLast(4)
                    } else {
                        creditCardNumber
                    }
                    result = "*" + last4
                }
            }
            paymentMethod == "BANK" -> {
                val last2 = if (bankAccountNumber.length > 2) {
                    bankAccountNumber.takeLast(2)
                } else {
                    bankAccountNumber
                }
                result = "****" + last2
            }
        }
        return result
    }

    fun parseCreatedDate(): Date {
        // The pattern expects seven fractional-second digits after the seconds.
        return parseDateOrToday(createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS")
    }

    fun updateDisplayName() {
        // Clearing the cache first makes getDisplayName recompute from the current fields instead
        // of returning the old value.
        cachedDisplayName = ""
        getDisplayName()
    }

    /**
     * Returns the cached name when it passes isValidText; otherwise it builds the name from
     * paymentMethod and stores it. Cards and wallets give, for example, "Visa - *1234", banks give
     * "name - ****56", and PAYPAL or unknown methods give walletEmail.
     */
    fun getDisplayName(): String {
        if (isValidText(cachedDisplayName)) return cachedDisplayName
        cachedDisplayName = when (paymentMethod) {
            "CARD" -> getCardTypeName() + " - " + getMaskedAccountNumber()
            "PAYPAL" -> walletEmail
            "GOOGLE_PAY" -> getCardTypeName() + " - " + getMaskedAccountNumber()
            "BANK" -> {
                var name = bankName.trim()
                name + " - " + getMaskedAccountNumber()
            }
            "APPLE_PAY" -> getCardTypeName() + " - " + getMaskedAccountNumber()
            else -> walletEmail
        }
        return cachedDisplayName
    }

    /**
     * Codes 1–4, 7 and 8 are the values PaymentProfileCreator.toCardTypeId produces. Code 0, and
     * any other code such as 5 or 6, gives an empty string.
     */
    fun getCardTypeName(): String {
        return when (cardTypeId) {
            1 -> "American Express"
            2 -> "Discover"
            3 -> "MasterCard"
            4 -> "Visa"
            7 -> "JCB"
            8 -> "UNIONPAY"
            else -> ""
        }
    }

    /**
     * Only paymentType 5–8 get a name, each one a string resource fetched through LabelHelper.
     * Every other type gives an empty string.
     */
    fun getPaymentTypeName(): String {
        return when (paymentType) {
            5 -> LabelHelper.getResourceLabel(R.string.ML_PaypalAccount)
            6 -> LabelHelper.getResourceLabel(R.string.ML_GooglePay)
            8 -> LabelHelper.getResourceLabel(R.string.ML_ApplePay)
            7 -> LabelHelper.getResourceLabel(R.string.ML_Venmo)
            else -> ""
        }
    }

    /**
     * Compares only the year and month of the expiry with today's. What an unparsable expiry
     * becomes is decided by parseDateOrToday.
     */
    fun isExpiringThisMonth(): Boolean {
        val expiryDate = Calendar.getInstance()
        expiryDate.time = parseDateOrToday(creditCardExpiry, "yyyyMM")
        val today = Calendar.getInstance()
        return expiryDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                expiryDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)
    }

    /**
     * The order and type of every write form a contract with
     * PaymentProfileCreator.createFromParcel, which reads the same positions in turn.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(paymentProfileId)
        dest.writeString(serviceAccount)
        dest.writeLong(userId)
        dest.writeString(customerRefNum)
        dest.writeInt(paymentType)
        dest.writeInt(cardTypeId)
        dest.writeString(paymentMethod)
        dest.writeString(creditCardNumber)
        dest.writeString(customerName)
        dest.writeString(creditCardExpiry)
        dest.writeString(cvv)
        dest.writeString(nickname)
        dest.writeString(addressLine2)
        dest.writeString(billingPhone)
        dest.writeString(googlePayToken)
        dest.writeString(bankAccountNumber)
        dest.writeString(bankRouting)
        dest.writeString(bankName)
        dest.writeString(achType)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(addressLine1)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zip)
        dest.writeString(country)
        dest.writeString(email)
        dest.writeString(walletEmail)
        dest.writeString(paymentTokenGuid)
        dest.writeByte(if (isDefault) 1 else 0)
        dest.writeByte(if (isSelected) 1 else 0)
        dest.writeString(gatewayReference)
        dest.writeString(gatewayStatus)
        dest.writeString(gatewayMessage)
        // These empty strings fill slots that the creator reads and discards. Removing them would
        // shift every later field.
        dest.writeString("")
        dest.writeString("")
        dest.writeString(cachedDisplayName)
        dest.writeString(displayDetail)
        dest.writeString(displayNameCopy)
        dest.writeString("")
        dest.writeString(profileDescription)
        dest.writeString("")
        dest.writeInt(if (isLinked) 1 else 0)
        dest.writeString("")
        dest.writeInt(sequence)
        dest.writeString(billingCity)
        dest.writeString(billingState)
        dest.writeString(billingStateCode)
        // Constant int slot, which the creator reads and ignores.
        dest.writeInt(1)
        dest.writeByte(if (isActive) 1 else 0)
        dest.writeInt(iconType)
        dest.writeString(createdDate)
    }

    /**
     * Parses the yyyyMM expiry in the default locale, and a parse exception counts as not expired.
     * A card is expired only when its year is in the past, or when it is this year and its month
     * is earlier, so a card expiring this month still passes. Example: expiry 202403 checked in
     * April 2024 compares month 2 with 3 (Calendar months start at 0), so it is expired.
     */
    fun isExpired(): Boolean {
        var expMonth = 0
        var expYear = ""
        val expStr = creditCardExpiry
        var now = Calendar.getInstance()
        try {
            now.time = SimpleDateFormat("yyyyMM", Locale.getDefault()).parse(expStr) ?: Date()
        } catch (e: Exception) {
            return false
        }
        expMonth = now.get(Calendar.MONTH)
        expYear = now.get(Calendar.YEAR).toString()
        val cal = Calendar.getInstance()
        return expYear.toInt() < cal.get(Calendar.YEAR) ||
                (expYear.toInt() == cal.get(Calendar.YEAR) && expMonth < cal.get(Calendar.MONTH))
    }

    /**
     * The wallet types are paymentType 5, 6, 7 and 8, the same set getPaymentTypeName gives names
     * to.
     */
    fun isWalletType(): Boolean {
        return paymentType == 6 || paymentType == 8 || paymentType == 5 || paymentType == 7
    }

    companion object {
        @JvmField
        val CREATOR = PaymentProfileCreator()
    }
}
