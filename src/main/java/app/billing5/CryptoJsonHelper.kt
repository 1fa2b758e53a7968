package app.billing5

import app.db.tasks.a0_2
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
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
import g3.e0_2
import k3.c0_2
import k3.f0_2
import k3.v_2
import k3.w_2
import app.model.ValueHolder
import n3.y_2
import app.payment.BillingApiClient
import app.text.SpanLinkHandler
import app.ui.util.trimOrEmpty
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.Buffer
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class CryptoJsonHelper : i3.a_2, w_2, q3.a_2, m5.a_2, md.d_2 {

    override fun a(key: d3.h_2, writer: g3.k_2) {}

    override fun b(key: d3.h_2): File? {
        return null
    }

    override fun c(context: Context, name: String): Int {
        return m5.c_2.a(context, name)
    }

    override fun d(context: Context, name: String, flag: Boolean): Int {
        return m5.c_2.d(context, name, flag)
    }

    // Copies the bytes behind the resource's buffer into a new byte resource
    override fun f(resource: e0_2, options: d3.k_2): e0_2 {
        // The resource's buffer is taken read-only, so the bytes below are read without moving the
        // source buffer's position or limit.
        val buffer = ((resource.get() as p3.c_2).o.a.a as c3.e_2).d.asReadOnlyBuffer()
        val safeArray: c1.b_2? = if (!buffer.isReadOnly && buffer.hasArray()) {
            c1.b_2(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is reused without copying only when the wrapper's offset field is 0
        // and its length field equals the whole array's size; in every other case the bytes are
        // copied.
        if (safeArray != null && safeArray.a == 0 && safeArray.b == (safeArray.c as ByteArray).size) {
            bytes = buffer.array()
        } else {
            // The cast to Buffer binds the call to Buffer.position, and resetting to 0 makes the
            // copy take all limit() bytes from the start.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        return y_2(bytes)
    }

    override fun g() {}

    override fun h(factory: c0_2): v_2 {
        return f0_2(factory.b(Uri::class.java, ParcelFileDescriptor::class.java), 0)
    }

    fun createKey(alias: String): SecretKey {
        KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .apply {
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(256)
                // Keys made here can only be used after the user has authenticated.
                setUserAuthenticationRequired(true)
            }.build().also { keygenParameterSpec ->

                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

                keyGenerator.init(keygenParameterSpec);

                // This return leaves createKey itself, because the also block is inlined.
                return keyGenerator.generateKey();
            }
    }

    fun getCipher(alias: String, password: String): Cipher {
        var cipher = Cipher.getInstance("AES/GCM/NoPadding")
        KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
            // getKey yields null when the alias is missing, so the first call for an alias
            // generates and stores a new key under it.
            val secretKey = getKey(alias, password.toCharArray()) as SecretKey? ?: createKey(alias)
            // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed, so the provider chooses one, and it
            // must be read from the returned cipher to decrypt later.
            cipher.init(1, secretKey);
        }
        return cipher;
    }

    @Throws(JSONException::class)
    fun parseRolesData(jsonArray: JSONArray): ArrayList<ValueHolder> {
        val arrayList = ArrayList<ValueHolder>()
        for (index in 0 until jsonArray.length()) {
            // Only entries that parse as a JSON object are turned into ValueHolders; all other
            // entries are skipped.
            if (JSONTokener(jsonArray.optString(index)).nextValue() is JSONObject) {
                val jsonObject: JSONObject = jsonArray.optJSONObject(index)
                arrayList.add(ValueHolder().apply {
                    tag = "";
                    // A missing RoleId gives 0, and a missing RoleName gives "".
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

                // 1. Set up the cipher
                val engine = km.a_2()
                engine.b = null
                val cipher = lm.a_2()
                val multiplier = n7.b_2(23)
                cipher.a = engine
                cipher.b = multiplier

                // 2. Prepare parameters and initialize the cipher
                val keyParam = mm.b_2().apply {
                    // The key is copied, so later changes to the caller's array do not reach the
                    // parameters.
                    a = ByteArray(key.size).also { System.arraycopy(key, 0, it, 0, key.size) }
                }
                val params = mm.a_2().apply {
                    c = keyParam
                    b = iv
                    d = 128
                    a = null
                }
                cipher.d(params)

                // 3. Copy data block by block
                val outputBuffer = ByteArray(
                    if (cipher.c) b.size + cipher.n + cipher.d else b.size + cipher.n - cipher.d
                )
                var len = 0
                // Input bytes fill cipher.j one at a time. Each time it is full, 16 bytes are
                // processed into outputBuffer at offset len, and len advances by 16.
                for (i in b.indices) {
                    val block = cipher.j
                    block[cipher.n++] = b[i]
                    if (cipher.n == block.size) {
                        cipher.b(block, 16, outputBuffer, len)
                        if (!cipher.c) {
                            // When cipher.c is false, the bytes after the first 16 are moved to
                            // the front, and cipher.n is then set just past them.
                            System.arraycopy(cipher.j, 16, cipher.j, 0, cipher.d)
                        }
                        cipher.n = cipher.j.size - 16
                        len += 16
                    }
                }

                // 4. Finalize
                cipher.a(len, outputBuffer)

                // 5. Return Base64
                Base64.encodeToString(outputBuffer, Base64.DEFAULT)
            } catch (e: Exception) {
                // Any failure is printed and yields "", so an empty result means encryption
                // failed.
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

            // Two hex characters make one byte, high nibble first. For example, "0aF3" gives
            // {0x0A, 0xF3}. With an odd length, the last character is ignored.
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
                // A missing array counts as empty, and a null entry is read as an empty object, so
                // each list has exactly one item per array element.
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
                popupUsageDetailsData = (jsonObject.optJSONArray("listBillUsageDetail")
                    ?: JSONArray()).let { jsonArray ->
                    ArrayList<SpanLinkHandler>(jsonArray.length()).apply {
                        for (i in 0 until jsonArray.length()) {
                            val innerJsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                            add(SpanLinkHandler().apply {
                                innerJsonObject.optString("recid")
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
                // Unlike the other keys, this key is lowercase and its value is not trimmed.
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
            // A false return means nothing was deleted.
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled. No selection, or a selection spanning a range,
            // returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start = selectionStart
            var end = selectionEnd
            if (inCodePoints) {
                // Step back over whole code points; -1 marks a broken surrogate pair
                var remaining = Math.max(beforeLength, 0)
                if (start < 0 || editable.length < start || remaining < 0) {
                    start = -1
                } else {
                    var expectingHigh = false
                    while (remaining > 0) {
                        // Walking backwards, a low surrogate must be preceded by its high
                        // surrogate. For example, with "a😀" before the cursor and beforeLength 1,
                        // start moves back 2 chars.
                        start--
                        if (start < 0) {
                            // Reaching the start of the text in the middle of a pair fails.
                            // Otherwise start is clamped to 0.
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
                            // A high surrogate met first has no low surrogate after it within the
                            // range, so the pair is broken.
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
                        // Reaching the end of the text while a low surrogate is still due fails.
                        // Otherwise end stops at the text length.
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
                            end++
                            expectingLow = true
                        }
                    }
                }

                // Any broken surrogate pair on either side aborts without deleting.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Char-count mode clamps to the text bounds and does not check surrogate pairs.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Deletion happens only if the range touches at least one a0_2 span. The range is
            // widened to cover each such span fully, so no span is cut in part.
            val spans = editable.getSpans(start, end, a0_2::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                // Clamping again keeps the widened range inside the text.
                val max = Math.max(start, 0)
                val min = Math.min(end, editable.length)
                // The batch edit makes the deletion reach the input connection as a single change.
                inputConnection.beginBatchEdit()
                editable.delete(max, min)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }
}
