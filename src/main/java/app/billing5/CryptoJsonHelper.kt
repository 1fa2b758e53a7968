/*
 * Gathers separate helpers: creating and loading an AES-GCM key in the Android keystore and
 * building an encrypting Cipher from it, one-shot AES-GCM encryption to Base64 with a caller's key
 * and IV, X.509 re-encoding, hex decoding, mapping several billing JSON payloads onto model
 * objects, and deleting text around a collapsed cursor while keeping emoji spans whole. getCipher
 * relies on createKey when no key exists under the alias. The other helpers share no state and can
 * be called in any order. The JSON parsers use opt* reads, so a missing key gives a default value
 * instead of an exception.
 */
package app.billing5

import androidx.emoji2.text.EmojiSpan
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.Editable
import android.text.Selection
import android.util.Base64
import android.view.inputmethod.InputConnection
import app.billing.AccountDetail
import app.billing.KeyValueInfo
import app.billing.Statements
import app.billing.Status2
import app.model.ValueHolder
import app.payment.BillingApiClient
import app.text.SpanLinkHandler
import app.ui.util.trimOrEmpty
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class CryptoJsonHelper {

    /**
     * Generates a 256-bit AES key inside AndroidKeyStore under the alias, limited to GCM without
     * padding, usable for both encryption and decryption, and requiring user authentication before
     * use. The return inside the also block exits createKey with the new key, so the builder chain
     * has no other result.
     */
    fun createKey(alias: String): SecretKey {
        KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
                setUserAuthenticationRequired(true)
            }.build().also { keygenParameterSpec ->

                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

                keyGenerator.init(keygenParameterSpec);

                return keyGenerator.generateKey();
            }
    }

    /**
     * Returns a Cipher set up for encryption (mode 1 is Cipher.ENCRYPT_MODE) with the key stored
     * under the alias, generating one through createKey when the keystore has none. No
     * GCMParameterSpec is passed, so the IV is chosen during init and can be read from cipher.iv.
     */
    fun getCipher(alias: String, password: String): Cipher {
        var cipher = Cipher.getInstance("AES/GCM/NoPadding")
        KeyStore.getInstance("AndroidKeyStore").apply {
            // The keystore must be loaded before getKey can be called; load(null) does this for
            // AndroidKeyStore.
            load(null)
            // A missing alias makes getKey return null, which falls through to createKey; a
            // non-null key that is not a SecretKey makes the cast throw.
            val secretKey = getKey(alias, password.toCharArray()) as SecretKey? ?: createKey(alias)
            cipher.init(1, secretKey);
        }
        return cipher;
    }

    @Throws(JSONException::class)
    fun parseRolesData(jsonArray: JSONArray): ArrayList<ValueHolder> {
        val arrayList = ArrayList<ValueHolder>()
        for (index in 0 until jsonArray.length()) {
            // optString turns an object element into its JSON text, and re-tokenising that text
            // checks the element is an object before optJSONObject reads it.
            if (JSONTokener(jsonArray.optString(index)).nextValue() is JSONObject) {
                val jsonObject: JSONObject = jsonArray.optJSONObject(index)
                arrayList.add(ValueHolder().apply {
                    tag = "";
                    count = jsonObject.optInt("RoleId");
                    tag = jsonObject.optString("RoleName");
                })
            }
        }
        return arrayList
    }

    companion object {

        @JvmStatic
        fun encryptToBase64(str: String, key: ByteArray, iv: ByteArray): String {
            return try {
                val b = str.toByteArray(StandardCharsets.UTF_8)

                // 1. Set up the cipher: AES in GCM mode with a 128-bit tag
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))

                // 2. Return Base64 of the cipher text followed by the tag
                Base64.encodeToString(cipher.doFinal(b), Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        @Throws(CertificateException::class)
        fun x509Encoded(data: ByteArray): ByteArray = x509(data).encoded

        @Throws(CertificateException::class)
        private fun x509(data: ByteArray): X509Certificate = CertificateFactory
            .getInstance("X509")
            .generateCertificate(ByteArrayInputStream(data)) as X509Certificate

        @JvmStatic
        fun hexToBytes(str: String): ByteArray {
            val length = str.length
            val bytes = ByteArray(length / 2)

            // Stopping at length - 1 keeps str[i + 1] inside the string.
            for (i in 0 until length - 1 step 2) {
                val index = i / 2;
                val high = Character.digit(str[i], 16) shl 4;
                bytes[index] = (Character.digit(str[i + 1], 16) + high).toByte();
            }

            return bytes
        }

        @JvmStatic
        fun parseBillDetailsResponseData(jsonObject: JSONObject): Statements {
            // Entry values are read but not stored
            return Statements().apply {
                popupDiscountDetailsData = (jsonObject.optJSONArray("listBillDiscountDetails")
                    ?: JSONArray()).let { jsonArray ->
                    ArrayList<Status2>(jsonArray.length()).apply {
                        for (i in 0 until jsonArray.length()) {
                            val innerJsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                            add(Status2().apply {
                                innerJsonObject.optString("recid")
                                innerJsonObject.optString("Type")
                                innerJsonObject.optString("AppliesTo")
                                innerJsonObject.optString("Description")
                                innerJsonObject.optString("Amount")
                            })
                        }
                    }
                }
                // Each recurring entry becomes one BillingApiClient item.
                popupRecurringDetailsData = (jsonObject.optJSONArray("listBillRecurringDetails")
                    ?: JSONArray()).let { jsonArray ->
                    ArrayList<BillingApiClient>(jsonArray.length()).apply {
                        for (i in 0 until jsonArray.length()) {
                            val innerJsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                            add(BillingApiClient().apply {
                                innerJsonObject.optString("recid")
                                innerJsonObject.optString("Description")
                                innerJsonObject.optString("Period")
                                innerJsonObject.optString("Rate")
                                innerJsonObject.optString("Charge")
                            })
                        }
                    }
                }
                // The usage key is listBillUsageDetail, without a trailing s, and each entry
                // becomes one SpanLinkHandler item.
                popupUsageDetailsData = (jsonObject.optJSONArray("listBillUsageDetail")
                    ?: JSONArray()).let { jsonArray ->
                    ArrayList<SpanLinkHandler>(jsonArray.length()).apply {
                        for (i in 0 until jsonArray.length()) {
                            val innerJsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                            add(SpanLinkHandler().apply {
                                innerJsonObject.optString("recid")
                                // The key is spelt Tarrif and must match the response exactly.
                                innerJsonObject.optString("Tarrif")
                                innerJsonObject.optString("Description")
                                innerJsonObject.optString("Seq")
                                innerJsonObject.optString("Consumption")
                                innerJsonObject.optString("Rate")
                                innerJsonObject.optString("Charge")
                            })
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun parsePaymentInfoByAccountNumberData(jsonObject: JSONObject?): AccountDetail {
            return AccountDetail().apply {
                val json = jsonObject ?: JSONObject()
                paymentTypeId = json.optString("PaymentTypeID").trimOrEmpty();
                cardType = json.optString("CardType").trimOrEmpty();
                cardNumber = json.optString("CardNumber").trimOrEmpty();
                // Read but not stored
                json.optString("NameOnCard").trimOrEmpty();
                cardId = json.optString("CardId").trimOrEmpty();
                recPaymentDate = json.optString("RecPaymentDate").trimOrEmpty();
                // Read but not stored
                json.optString("ExpirationDate").trimOrEmpty();
                recurringId = json.optString("RecurringId").trimOrEmpty();
                recPaymentDatedDesc = json.optString("RecPaymentDatedDesc").trimOrEmpty();
                enrolledDate = json.optString("enrolleddate");
            }
        }

        @JvmStatic
        fun parseRechargeInfoData(jsonObject: JSONObject?): KeyValueInfo {
            return KeyValueInfo().apply {
                val json = jsonObject ?: JSONObject()
                label = json.optString("RechargeDate").trimOrEmpty();
                value = json.optString("PaymentHistoryId").trimOrEmpty();
                unit = json.optString("PaymentMethod").trimOrEmpty();
                note = json.optString("RechargeAmount").trimOrEmpty();
            }
        }

        @JvmStatic
        fun deleteSurroundingText(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // A range selection, or none at all, is left to the caller.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start = selectionStart
            var end = selectionEnd
            // Example: in "a😀b" with the cursor at 3, beforeLength 1 first meets the low surrogate
            // at 2 and then the high one at 1, so start becomes 1 and the whole emoji is covered.
            if (inCodePoints) {
                // Step back over whole code points; -1 marks a broken surrogate pair
                var remaining = Math.max(beforeLength, 0)
                if (start < 0 || editable.length < start || remaining < 0) {
                    start = -1
                } else {
                    var expectingHigh = false
                    while (remaining > 0) {
                        start--
                        if (start < 0) {
                            // Reaching the start of the text is fine between code points, giving
                            // 0, but not between the two halves of a pair.
                            start = if (expectingHigh) -1 else 0
                            break
                        }
                        val c = editable[start]
                        if (expectingHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                start = -1
                                break
                            }
                            remaining--
                            expectingHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
                            // A high surrogate reached first has no low half to its right, so the
                            // text is malformed there.
                            start = -1
                            break
                        } else {
                            expectingHigh = true
                        }
                    }
                }

                // Step forward over whole code points; -1 marks a broken surrogate pair
                remaining = Math.max(afterLength, 0)
                val length = editable.length
                if (end < 0 || length < end || remaining < 0) {
                    end = -1
                } else {
                    var expectingLow = false
                    while (remaining > 0) {
                        // Stopping at the end of the text is fine unless a high surrogate is still
                        // waiting for its low half.
                        if (end >= length) {
                            if (expectingLow) {
                                end = -1
                            }
                            break
                        }
                        val c = editable[end]
                        if (expectingLow) {
                            if (!Character.isLowSurrogate(c)) {
                                end = -1
                                break
                            }
                            remaining--
                            end++
                            expectingLow = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                            end++
                        } else if (Character.isLowSurrogate(c)) {
                            end = -1
                            break
                        } else {
                            // A high surrogate moves end but is counted only once its low half
                            // follows.
                            end++
                            expectingLow = true
                        }
                    }
                }

                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Example: a cursor at 2 with beforeLength 5 gives start max(-3, 0) = 0.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Deletion happens only if the range touches at least one EmojiSpan span. The range is
            // widened to cover each such span fully, so no span is cut in part.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                // Clamping keeps the deletion within 0 and the text length.
                val max = Math.max(start, 0)
                val min = Math.min(end, editable.length)
                // The batch edit groups the deletion so the input connection reports one change.
                inputConnection.beginBatchEdit()
                editable.delete(max, min)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }
}
