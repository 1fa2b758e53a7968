/*
 * Holds static helpers for billing responses. parseBillSummary maps a server bill JSON object onto
 * a PaymentSummary, and readResponseString turns an optionally gzip-compressed response stream
 * into text. The two are independent, and neither keeps state between calls.
 */
package app.payment

import android.content.Context
import app.billing.PaymentSummary
import app.events.EventListener
import app.text.StringFormat
import app.ui.util.AppUtils
import app.ui.util.parseDoubleOrDefault
import app.ui.util.parseDoubleSafe
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.application.GlobalAccess
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import org.json.JSONObject

class BillingApiClient : EventListener {


    override fun onEvent(code: Int, data: Any?) {
    }

    companion object {

        @JvmStatic
        val APP_CONTEXT: Context
            get() = GlobalAccess.appContext

        /**
         * Parses the raw `Bill` object returned by the server into a [PaymentSummary] model.
         */
        @JvmStatic
        fun parseBillSummary(jsonObject: JSONObject?): PaymentSummary {
            val obj = PaymentSummary()
            // A null argument becomes an empty object, so each lookup below misses and a
            // PaymentSummary is still returned.
            val jsonObj: JSONObject = jsonObject ?: JSONObject()
            with(obj) {
                billPeriod = trimOrEmpty(jsonObj.optString("BillPeriod"))
                billDate = trimOrEmpty(jsonObj.optString("BillDate"))
                totalBalance = StringFormat.optDouble(jsonObj, "TotalBalance", 0.0)
                totalBillAmount = StringFormat.optDouble(jsonObj, "TotalBillAmount", 0.0)
                totalRechargeAmount = StringFormat.optDouble(jsonObj, "TotalRechargeAmount", 0.0)
                currentBalance = trimOrEmpty(jsonObj.optString("CurrentBalance"))
                // The value is parsed from the trimmed text rather than read as a JSON number, so
                // the text and the value share one source.
                currentBalanceValue =
                    AppUtils.extractNumeric(trimOrEmpty(currentBalance)).parseDoubleSafe()
                lastRechargeAmount = trimOrEmpty(jsonObj.optString("LastRechargeAmount"))
                lastRechargeAmountValue =
                    AppUtils.extractNumeric(trimOrEmpty(lastRechargeAmount)).parseDoubleOrDefault(0.0)
                lastRechargeDate = trimOrEmpty(jsonObj.optString("LastRechargeDate"))
                totalRecharges = trimOrEmpty(jsonObj.optString("TotalRecharges"))
                // These keys are matched literally against the response, so their spelling must
                // stay as is.
                consumption = trimOrEmpty(jsonObj.optString("Consupmtion"))
                totalConsumptionAmount = trimOrEmpty(jsonObj.optString("TotalConsupmtionAmount"))
                status = trimOrEmpty(jsonObj.optString("Status"))
                // The whole object is kept, so fields not mapped above remain reachable.
                rawJson = jsonObj
            }
            return obj
        }

        /** Reads and (if needed) gzip-decompresses the body of a response stream. */
        @JvmStatic
        @Throws(IOException::class)
        fun readResponseString(stream: InputStream?, isGzip: Boolean): String? {
            // A null stream yields null, not an empty string.
            if (stream == null) return null

            val res = ByteArrayOutputStream()
            var responseStream: InputStream = stream
            try {
                if (isGzip) {
                    // Only the local reference is rewrapped, so the finally block closes the gzip
                    // stream, which also closes the stream passed in.
                    responseStream = GZIPInputStream(responseStream)
                }
                var count: Int
                val data = ByteArray(1024)
                while ((responseStream.read(data).also { count = it }) != -1) {
                    res.write(data, 0, count)
                }
                // Decoding waits until all bytes are collected, so a multi-byte UTF-8 character
                // split across two 1024-byte reads is still decoded correctly.
                return res.toByteArray().toString(StandardCharsets.UTF_8)
            } finally {
                // A failure while closing is swallowed, so it cannot replace the returned string
                // or an earlier exception.
                try {
                    responseStream.close()
                } catch (ignored: IOException) {
                }
            }
        }

        private const val HTTP_UNPROCESSABLE_ENTITY = 422

        private const val HTTP_UPGRADE_REQUIRED = 426

        private const val HTTP_TOO_MANY_REQUESTS = 429

        @JvmField
        var instance: BillingApiClient? = null
    }
}
