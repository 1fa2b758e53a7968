/*
 * Plays one of several roles chosen by kind: a GET request that keeps the response's correlation
 * id and body, or builders for three crash-report values. All roles share five untyped slots that
 * a constructor or the caller fills and the matching method reads back through casts, so a slot
 * holding another type throws ClassCastException. For the request, setUrl and optionally
 * setHeaders come before sendBody, whose results getCorrelationId and getResponseBody then read.
 * Each builder throws IllegalStateException listing every required part that is null.
 */
package http

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.room.RoomDatabase
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.SCMDatabase
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView

import app.billing2.ActionHandler
import app.db.dao.InsertionAdapter
import app.db.queries.ServiceAddressQuery
import app.params.CommonUtils
import app.storage.ViewFinder
import streams.StreamCloser
import util.logging.DebugLog

import callbacks.CallbackSource

import report.BillingModule
import report.BinaryList
import report.DeviceInfo
import report.EBillHeaderModule
import app.billing2.PaymentPlanStepOneFragment
import report.FormTextListener
import app.ui2.RadioCheckListener
import report.SessionInfo
import report.StackFrame
import report.ThreadInfo

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL

import javax.net.ssl.HttpsURLConnection
/**
 * The copied library roles of ViewBindingHolder: the HTTP GET request (kind 0) and the crash-report
 * event, signal and frame builders (kinds 3 to 5).
 */
class ViewBindingHolderLibraryKinds : HttpRequest {

    // Selects which binding or builder role this instance plays
    @JvmField
    var kind: Int = 0
    @JvmField
    var correlationId: Any? = null
    @JvmField
    var root: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var uri: Any? = null
    @JvmField
    var headers: Any? = null


    /**
     * Kinds 2 to 5 start empty; any other kind, 0 included, gets an empty header map, so sendBody
     * can run without setHeaders, and root from CallbackObserver.create.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 2 || kind == 3 || kind == 4 || kind == 5) {
            // these kinds start with no fields set
        } else {
            correlationId = null
            root = CallbackObserver.create()
            headers = HashMap<Any?, Any?>()
        }
    }

    /**
     * Replaces the whole map, so headers set earlier are dropped, not merged.
     */
    override fun setHeaders(headers: HashMap<*, *>) {
        this.headers = headers
    }

    /**
     * Returns the HTTP status, or -1 when any step throws, including a url never set, since the
     * null slot fails the cast to Uri; after -1, payload and correlationId keep any earlier values
     * this call did not reach.
     */
    override fun sendBody(bs: ByteArray): Int {

        var status = -1

        var urlConnection: HttpsURLConnection? = null

        var stream: InputStream? = null
        try {
            val url = this.uri as Uri
            urlConnection = (URL(url.toString()).openConnection() as HttpsURLConnection)
            // Connect and read each give up after 60000 ms, that is 60 s, and the timeout ends in
            // the catch with -1.
            urlConnection.setReadTimeout(60000)
            urlConnection.setConnectTimeout(60000)

            urlConnection.setRequestMethod("GET")
            for (stringStringMap in headers as Map<*, *>) {
                urlConnection.setRequestProperty(
                    stringStringMap.key.toString(),
                    stringStringMap.value.toString()
                )
            }

            status = urlConnection.getResponseCode()
            // Read for every status; null when the response has no such header.
            this.correlationId = urlConnection.getHeaderField("correlation-id")
            // Only 200 reads a body; any other status, 204 or 404 alike, stores an empty array, so
            // the body is non-null after a completed request.
            if (status == 200) {
                stream = BufferedInputStream(
                    urlConnection.getInputStream()
                )
                // Copies in reads of at most 1024 bytes until read returns -1; a 2500-byte body
                // takes at least three reads.
                val buffer = ByteArray(1024)
                val baos = ByteArrayOutputStream()
                var len = stream.read(buffer)
                while (len != -1) {
                    baos.write(buffer, 0, len)
                    len = stream.read(buffer)
                }
                this.payload = baos.toByteArray()
            } else {
                this.payload = ByteArray(0)
            }

        } catch (e: Exception) {
            DebugLog.logException(ViewBindingHolder::class.java, e)
            status = -1
        } finally {
            // Runs after success and failure alike; stream is still null when no body was opened.
            StreamCloser.close(ViewBindingHolder::class.java, stream)
            urlConnection?.disconnect()
        }

        return status
    }

    override fun setUrl(uri: Uri) {
        this.uri = uri
    }

    /**
     * Null until sendBody reads it, and null when the response lacks the header.
     */
    override fun getCorrelationId(): String? {
        return this.correlationId as String?
    }

    override fun getResponseBody(): ByteArray? {
        return this.payload as ByteArray?
    }

    /**
     * Kind 1 keeps only the callback source in root; no header map is made, so the other slots
     * stay null.
     */
    constructor(c1: CallbackSource) {
        this.kind = 1
        this.root = c1
    }

    /**
     * Maps an event's parts onto the slots: timestamp to root, type to correlationId, app to
     * payload, device to uri, log to headers.
     */
    constructor(billing: BillingModule, index: Int) {
        this.kind = 3
        this.root = billing.timestamp
        this.correlationId = billing.type
        this.payload = billing.app
        this.uri = billing.device
        this.headers = billing.log
    }

    constructor(billing: BillingModule) : this(billing, 0) {
        this.kind = 3
    }

    /**
     * Timestamp, type, app and device are required and the headers slot may be null; e.g.
     * timestamp and type null throw "Missing required properties: timestamp type".
     */
    fun buildEvent(): BillingModule {
        var missing = if (this.root as Long? == null) " timestamp" else ""
        if (this.correlationId as String? == null) {
            missing += " type"
        }
        if (this.payload as PaymentPlanStepOneFragment? == null) {
            missing = CommonUtils.concatTwo(missing, " app")
        }
        if (this.uri as DeviceInfo? == null) {
            missing = CommonUtils.concatTwo(missing, " device")
        }
        check(missing.isEmpty()) { "Missing required properties:" + missing }
        return BillingModule(
            this.root as Long?,
            this.correlationId as String?,
            this.payload as PaymentPlanStepOneFragment?,
            this.uri as DeviceInfo?,
            this.headers as SessionInfo?
        )
    }

    /**
     * Only signal, in uri, and binaries, in headers, are required; root, payload and correlationId
     * go into the value as they are, null or not.
     */
    fun buildSignal(): EBillHeaderModule {
        var missing = if (this.uri as RadioCheckListener? == null) " signal" else ""
        if (this.headers as BinaryList? == null) {
            missing += " binaries"
        }
        check(missing.isEmpty()) { "Missing required properties:" + missing }
        return EBillHeaderModule(
            this.root as BinaryList?, this.payload as FormTextListener?,
            this.correlationId as ThreadInfo?, this.uri as RadioCheckListener?, this.headers as BinaryList?
        )
    }

    /**
     * Pc, symbol, offset and importance are required; payload alone may be null. Each slot is cast
     * before its null test, so a root holding an Int throws ClassCastException instead of the
     * missing-properties error.
     */
    fun buildFrame(): StackFrame {
        var missing = if (this.root as kotlin.Long? == null) " pc" else ""
        if (this.correlationId as String? == null) {
            missing += " symbol"
        }
        if (this.uri as kotlin.Long? == null) {
            missing = CommonUtils.concatTwo(missing, " offset")
        }
        if (this.headers as kotlin.Int? == null) {
            missing = CommonUtils.concatTwo(missing, " importance")
        }
        check(missing.isEmpty()) { "Missing required properties:" + missing }
        return StackFrame(
            this.root as kotlin.Long?,
            this.correlationId as String?,
            this.payload as String?,
            this.uri as kotlin.Long?,
            this.headers as kotlin.Int?
        )
    }
}
