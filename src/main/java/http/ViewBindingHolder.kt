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

class ViewBindingHolder : HttpRequest {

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
     * Parameter order is not field order. The second argument becomes payload and the third
     * becomes correlationId.
     */
    constructor(
        root: ViewGroup,
        payload: Any?,
        correlationId: Any?,
        uri: Any?,
        headers: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.root = root
        this.payload = payload
        this.correlationId = correlationId
        this.uri = uri
        this.headers = headers
    }

    // Kind 8 (the add-attachment row): its layout, which bindAttachment passes as root.
    val llAddAttachment: View
        get() = root as View

    // Kind 19 (the search bar): its text field and its search icon, as bindSearch passes them.
    val edtSearch: SCMEditText
        get() = payload as SCMEditText
    val iconSearch: IconTextView
        get() = correlationId as IconTextView

    // Kind 24 (the usage tabs screen): its tab layout, passed last.
    val tlUsage: View
        get() = headers as View

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 2 to 5 start with every slot null. Any other kind gets an observer as root and an
        // empty header map, so sendBody can iterate headers without setting them first.
        if (kind == 2 || kind == 3 || kind == 4 || kind == 5) {
            // these kinds start with no fields set
        } else {
            correlationId = null
            root = CallbackObserver.create()
            headers = HashMap<Any?, Any?>()
        }
    }

    override fun setHeaders(headers: HashMap<*, *>) {
        this.headers = headers
    }

    /**
     * Performs a GET to the stored uri with the stored headers and returns the HTTP status, or -1
     * if anything throws. A missing or wrongly typed uri or headers also ends in -1, because the
     * cast fails inside the try.
     */
    override fun sendBody(bs: ByteArray): Int {

        var status = -1

        var urlConnection: HttpsURLConnection? = null

        var stream: InputStream? = null
        try {
            val url = this.uri as Uri
            urlConnection = (URL(url.toString()).openConnection() as HttpsURLConnection)
            urlConnection.setReadTimeout(60000)
            urlConnection.setConnectTimeout(60000)

            urlConnection.setRequestMethod("GET")
            for (stringStringMap in headers as Map<*, *>) {
                urlConnection.setRequestProperty(
                    stringStringMap.key.toString(),
                    stringStringMap.value.toString()
                )
            }

            // getResponseCode performs the request, so every setter above must run before this
            // line.
            status = urlConnection.getResponseCode()
            // Read for every status, not only 200. It stays null when the response has no such
            // header.
            this.correlationId = urlConnection.getHeaderField("correlation-id")
            if (status == 200) {
                stream = BufferedInputStream(
                    urlConnection.getInputStream()
                )
                // Copies the body in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte body takes three reads of 1024, 1024 and 452.
                val buffer = ByteArray(1024)
                val baos = ByteArrayOutputStream()
                var len = stream.read(buffer)
                while (len != -1) {
                    baos.write(buffer, 0, len)
                    len = stream.read(buffer)
                }
                this.payload = baos.toByteArray()
            } else {
                // A non-200 response leaves an empty body rather than null. Only the exception
                // path can leave the previous payload in place.
                this.payload = ByteArray(0)
            }

        } catch (e: Exception) {
            DebugLog.logException(ViewBindingHolder::class.java, e)
            // Overrides any status already read, so a failure while reading the body reports -1
            // even after a 200.
            status = -1
        } finally {
            // Runs on every path. stream is still null when the status was not 200 or the
            // connection failed.
            StreamCloser.close(ViewBindingHolder::class.java, stream)
            urlConnection?.disconnect()
        }

        return status
    }

    override fun setUrl(uri: Uri) {
        this.uri = uri
    }

    override fun getCorrelationId(): String? {
        return this.correlationId as String?
    }

    override fun getResponseBody(): ByteArray? {
        return this.payload as ByteArray?
    }

    constructor(c1: CallbackSource) {
        this.kind = 1
        this.root = c1
    }

    constructor(c1: SCMDatabase) {
        this.kind = 6
        this.root = c1
        this.payload = InsertionAdapter(this, c1, 20)
        this.correlationId = ServiceAddressQuery(c1, 0)
        this.uri = ServiceAddressQuery(c1, 1)
        this.headers = ServiceAddressQuery(c1, 2)
    }

    // The service address DAO parts of kind 6
    val database: RoomDatabase
        get() = root as RoomDatabase
    val insertAdapter: InsertionAdapter
        get() = payload as InsertionAdapter
    val deleteAllStatement: ServiceAddressQuery
        get() = correlationId as ServiceAddressQuery
    val updateLabelStatement: ServiceAddressQuery
        get() = headers as ServiceAddressQuery

    // The views of kind 16 (fragment_mfa_failed_dialog)
    val coordinatorLayout: CoordinatorLayout
        get() = root as CoordinatorLayout
    val btnBack: SCMButton
        get() = payload as SCMButton
    val tvErrorMessage: SCMTextView
        get() = uri as SCMTextView
    val tvMessage: SCMTextView
        get() = headers as SCMTextView

    // The parts of kind 17 (fragment_payment_plan): the enrolled card and the enrol card bindings
    val enrolled: Any?
        get() = correlationId
    val unenrolled: Any?
        get() = headers

    /**
     * view must be non-null, since the lookups below dereference it.
     */
    constructor(view: CardView?, behavior: BottomSheetBehavior<*>) {
        this.kind = 25
        this.root = view

        this.payload = behavior
        this.correlationId = view!!.findViewById<IconTextView>(R.id.crossIcon)
        this.uri = (root as View?)?.findViewById<SCMButton>(R.id.btnContinue)
        this.headers = ActionHandler(this, 0)
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless the card's layout params
     * carry a BottomSheetBehavior, and it does so before the other constructor runs.
     */
    constructor(view: CardView?) : this(view, BottomSheetBehavior.from(view!!)) {
        this.kind = 25
    }

    /**
     * Copies every slot from an existing BillingModule, so buildEvent can rebuild it after some
     * fields change.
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
     * timestamp, type, app and device are required, and log may stay null. The message starts with
     * a leading space per name, for example "Missing required properties: type device". check
     * throws IllegalStateException.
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
     * Only the signal and binaries slots are required. The other three pass through even when
     * null.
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
     * Every slot except payload, the file name, is required.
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

    /**
     * Every kind casts root the same way, so a root that is not a LinearLayout throws
     * ClassCastException.
     */
    fun getLayout(): LinearLayout {
        when (this.kind) {
            18 -> {
                return root as LinearLayout
            }
            19 -> {
                return root as LinearLayout
            }
            else -> {
                return root as LinearLayout
            }
        }
    }

    /**
     * Like getLayout, every branch needs root to be a CoordinatorLayout.
     */
    fun getCoordinatorLayout(): CoordinatorLayout {
        when (this.kind) {
            12 -> {
                return root as CoordinatorLayout
            }
            15 -> {
                return root as CoordinatorLayout
            }
            16 -> {
                return root as CoordinatorLayout
            }
            17 -> {
                return root as CoordinatorLayout
            }
            21 -> {
                return root as CoordinatorLayout
            }
            else -> {
                return root as CoordinatorLayout
            }
        }
    }

    companion object {
        @JvmStatic
        fun bindStepper(view: View): ViewBindingHolder {
            // The cast comes before any lookup, so a wrong root type fails with ClassCastException
            // rather than the missing-view error.
            val layout = view as LinearLayout
            // id is reassigned just before each lookup, so the error below names the first view
            // that was not found.
            var id = R.id.stepper
            val stepper: SCMStepper? = ViewFinder.find(view, id)
            if (stepper != null) {
                id = R.id.txt_stepper_subtitle
                val txtStepperSubtitle: SCMTextView? = ViewFinder.find(view, id)
                if (txtStepperSubtitle != null) {
                    id = R.id.txt_stepper_title
                    val txtStepperTitle: SCMTextView? = ViewFinder.find(view, id)
                    if (txtStepperTitle != null) {
                        // The layout fills both root and payload. The subtitle goes to uri and the
                        // title to headers.
                        return ViewBindingHolder(layout, layout, stepper, txtStepperSubtitle, txtStepperTitle, 11)
                    }
                }
            }

            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + name)
        }

        @JvmStatic
        fun bindAttachment(view: View): ViewBindingHolder {
            var id = R.id.btnAttachmentInfo
            val btnAttachmentInfo: SCMTextView? = ViewFinder.find(view, id)
            if (btnAttachmentInfo != null) {
                id = R.id.btnViewAttachment
                val btnViewAttachment: IconTextView? = ViewFinder.find(view, id)
                if (btnViewAttachment != null) {
                    // This cast runs only after the first two views are found.
                    val layout = view as RelativeLayout
                    id = R.id.tvAddAttachment
                    val tvAddAttachment: SCMTextView? = ViewFinder.find(view, id)
                    if (tvAddAttachment != null) {
                        return ViewBindingHolder(
                            layout,
                            btnAttachmentInfo,
                            btnViewAttachment,
                            layout,
                            tvAddAttachment,
                            8
                        )
                    }
                }
            }

            // getResourceName resolves the id of the view whose lookup failed.
            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + name)
        }

        @JvmStatic
        fun bindSearch(view: View): ViewBindingHolder {
            var id = R.id.edtSearch
            val edtSearch: SCMEditText? = ViewFinder.find(view, id)
            if (edtSearch != null) {
                id = R.id.iconSearch
                val iconSearch: IconTextView? = ViewFinder.find(view, id)
                if (iconSearch != null) {
                    val layout = view as LinearLayout
                    id = R.id.txtSearchDone
                    val txtSearchDone: IconTextView? = ViewFinder.find(view, id)
                    if (txtSearchDone != null) {
                        return ViewBindingHolder(
                            layout,
                            edtSearch,
                            iconSearch,
                            layout,
                            txtSearchDone,
                            19
                        )
                    }
                }
            }

            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + name)
        }

        @JvmStatic
        fun bindMore(view: View): ViewBindingHolder {
            var id = R.id.icMore
            val icMore: IconTextView? = ViewFinder.find(view, id)
            if (icMore != null) {
                id = R.id.icon
                val icon: IconTextView? = ViewFinder.find(view, id)
                if (icon != null) {
                    id = R.id.lblTitle
                    val lblTitle: SCMTextView? = ViewFinder.find(view, id)
                    if (lblTitle != null) {
                        id = R.id.tvSubTitle
                        val scmTextView: SCMTextView? = ViewFinder.find(view, id)
                        if (scmTextView != null) {
                            return ViewBindingHolder(
                                view as ConstraintLayout,
                                icMore,
                                icon,
                                lblTitle,
                                scmTextView,
                                22
                            )
                        }
                    }
                }
            }

            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + name)
        }

        @JvmStatic
        fun bindTransaction(view: View): ViewBindingHolder {
            var id = R.id.iconFWArrow
            val iconFWArrow: IconTextView? = ViewFinder.find(view, id)
            if (iconFWArrow != null) {
                id = R.id.txtDueDateAt
                val txtDueDateAt: SCMTextView? = ViewFinder.find(view, id)
                if (txtDueDateAt != null) {
                    id = R.id.txtTransactionAmount
                    val txtTransactionAmount: SCMTextView? = ViewFinder.find(view, id)
                    if (txtTransactionAmount != null) {
                        id = R.id.txtTransactionDate
                        val txtTransactionDate: SCMTextView? = ViewFinder.find(view, id)
                        if (txtTransactionDate != null) {
                            return ViewBindingHolder(
                                view as LinearLayout, iconFWArrow, txtDueDateAt,
                                txtTransactionAmount, txtTransactionDate, 9
                            )
                        }
                    }
                }
            }

            val name = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + name)
        }
    }
}
