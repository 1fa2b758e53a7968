package security

import app.billing5.BillingUtils

/**
 * Encodes a value with the app's repeating XOR key; ResponseParser.decrypt reverses it through
 * the same BillingUtils.xorWithKey.
 */
object RequestEncryptor {
    @JvmStatic
    fun encrypt(data: ByteArray, key: ByteArray, masking: Boolean): String = BillingUtils.xorWithKey(data, key, masking)
}
