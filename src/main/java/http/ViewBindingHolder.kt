/*
 * Lets one class stand in for several screen bindings, a bottom-sheet card and a service-address
 * data-access object, with the integer kind choosing the role. Every role keeps its parts in the
 * same five untyped slots (root, payload, correlationId, uri, headers), and kind 11 also keeps an
 * eleven-item views array. The typed properties only cast a slot, so reading a property that
 * belongs to another role fails at the cast, or with an index error for the views getters. The
 * companion bind functions look up each required child through ViewFinder.find in a fixed order
 * and wrap the results in a holder. On the first missing child they throw NullPointerException
 * naming that ID.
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
import app.layout.BillingHistoryItemBinding
import app.layout.ButtonBarBinding
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import app.db.dao.InsertionAdapter
import app.db.queries.ServiceAddressQuery
import app.params.CommonUtils
import app.storage.ViewFinder
import util.logging.DebugLog



import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL

import javax.net.ssl.HttpsURLConnection

class ViewBindingHolder {

    // Selects which binding or builder role this instance plays
    @JvmField
    var kind: Int = 0
    /**
     * Second slot: the stepper for bindStepper, the view button for bindAttachment, the search
     * icon for bindSearch, the query built with 0 for kind 6, and the cross icon for kind 25.
     */
    @JvmField
    var correlationId: Any? = null
    /**
     * Outermost part: the bound layout for the bind functions, the database for kind 6 and the
     * card for kind 25; getLayout and getCoordinatorLayout cast this slot.
     */
    @JvmField
    var root: Any? = null
    /**
     * First child slot: the first view each bind function finds, the insertion adapter for kind 6,
     * and the bottom-sheet behaviour for kind 25.
     */
    @JvmField
    var payload: Any? = null
    /**
     * Holds a view or a query, never a Uri: the layout again in bindAttachment and bindSearch, the
     * query built with 1 for kind 6, and the continue button for kind 25.
     */
    @JvmField
    var uri: Any? = null
    /**
     * Last slot: the last view a bind function finds, the query built with 2 for kind 6, and the
     * ActionHandler for kind 25.
     */
    @JvmField
    var headers: Any? = null

    /**
     * Every bind function uses this constructor, and it leaves views empty, so calling the kind-11
     * getters on its holders throws an index error.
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

    /** The further views of the wider screens, in the order the caller passes them. */
    @JvmField
    var views: Array<out Any?> = emptyArray()

    /**
     * Root, eleven views and the kind, as green_button_download_fragment binds them (kind 11):
     * from date, to date, meter arrow, service-type arrow, button bar, meter row, service-type row,
     * the two relative rows, the selected-meter text and the service-type text.
     */
    constructor(
        root: ViewGroup,
        v1: Any?, v2: Any?, v3: Any?, v4: Any?, v5: Any?, v6: Any?,
        v7: Any?, v8: Any?, v9: Any?, v10: Any?, v11: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.root = root
        // The first four views are also copied into the slots, so payload and edtFromDate both
        // return v1.
        this.payload = v1
        this.correlationId = v2
        this.uri = v3
        this.headers = v4
        // Index i holds v(i+1): views[4] is v5, the button bar, and views[9] is v10, the
        // selected-meter text.
        this.views = arrayOf(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11)
    }

    /** The stepper of a bindStepper holder, kept in correlationId. */
    val stepper: SCMStepper
        get() = correlationId as SCMStepper

    // Kind 11 (green_button_download_fragment)
    val edtFromDate: ExSCMTextView
        get() = views[0] as ExSCMTextView
    val edtToDate: ExSCMTextView
        get() = views[1] as ExSCMTextView
    /**
     * Indices 2, 3, 6, 7 and 8 have no typed getter and are read through views directly.
     */
    val llButtonLayout: ButtonBarBinding
        get() = views[4] as ButtonBarBinding
    val llSelectedMeter: LinearLayout
        get() = views[5] as LinearLayout
    val tvSelectedMeterValue: SCMTextView
        get() = views[9] as SCMTextView
    val tvServiceTypeTitle: SCMTextView
        get() = views[10] as SCMTextView

    // Kind 8 (the add-attachment row): its layout, which bindAttachment passes as root.
    val llAddAttachment: View
        get() = root as View
    val tvAddAttachment: SCMTextView
        get() = headers as SCMTextView

    // Kind 19 (the search bar): its text field and its search icon, as bindSearch passes them.
    val edtSearch: SCMEditText
        get() = payload as SCMEditText
    val iconSearch: IconTextView
        get() = correlationId as IconTextView

    // Kind 24 (the usage tabs screen): its tab layout, passed last.
    val tlUsage: View
        get() = headers as View

    /**
     * Builds the service-address data-access role (kind 6) on one database: one insertion adapter
     * and three queries told apart by 0, 1 and 2.
     */
    constructor(c1: SCMDatabase) {
        this.kind = 6
        this.root = c1
        // The adapter receives this holder while correlationId, uri and headers are still null.
        this.payload = InsertionAdapter(this, c1, 20)
        this.correlationId = ServiceAddressQuery(c1, 0)
        // The query built with 1 sits in uri, and no typed getter here returns it.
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
    /**
     * Reads headers, the query built with 2, not uri.
     */
    val updateLabelStatement: ServiceAddressQuery
        get() = headers as ServiceAddressQuery

    // The views of kind 16 (fragment_mfa_failed_dialog)
    @get:JvmName("coordinatorLayoutValue")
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
    /**
     * The kind-17 parts are untyped, so callers cast them to the card bindings they expect.
     */
    val unenrolled: Any?
        get() = headers
    val progressBar: Any?
        get() = uri

    /**
     * Builds the bottom-sheet role (kind 25). Although the parameter is nullable, a null card
     * throws NullPointerException at the !! below.
     */
    constructor(view: CardView?, behavior: BottomSheetBehavior<*>) {
        this.kind = 25
        this.root = view

        this.payload = behavior
        // findViewById returns null when the card lacks that ID, so this slot and uri may end up
        // null.
        this.correlationId = view!!.findViewById<IconTextView>(R.id.crossIcon)
        this.uri = (root as View?)?.findViewById<SCMButton>(R.id.btnContinue)
        // The ActionHandler receives this holder only after the behaviour and both buttons are
        // stored.
        this.headers = ActionHandler(this, 0)
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless the card is a child of a
     * CoordinatorLayout whose layout params carry a BottomSheetBehavior.
     */
    constructor(view: CardView?) : this(view, BottomSheetBehavior.from(view!!)) {
        // Repeats the kind that the delegated constructor already set.
        this.kind = 25
    }

    /**
     * Every branch casts root to LinearLayout, so kind never changes the result. For roles whose
     * root is something else, such as kind 8 (RelativeLayout) or kind 22 (ConstraintLayout), the
     * cast throws.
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
     * Every branch returns root cast to CoordinatorLayout, whatever the kind. The kind-16 property
     * coordinatorLayout is renamed on the JVM to coordinatorLayoutValue because its default getter
     * would clash with this method's signature.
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
            // The cast comes before any lookup, so a view that is not a LinearLayout throws
            // ClassCastException, not the missing-view error.
            val layout = view as LinearLayout
            // id always holds the last ID tried. If the stepper is found but the subtitle is
            // missing, for example, the message names txt_stepper_subtitle.
            var id = R.id.stepper
            val stepper: SCMStepper? = ViewFinder.find(view, id)
            if (stepper != null) {
                id = R.id.txt_stepper_subtitle
                val txtStepperSubtitle: SCMTextView? = ViewFinder.find(view, id)
                if (txtStepperSubtitle != null) {
                    id = R.id.txt_stepper_title
                    val txtStepperTitle: SCMTextView? = ViewFinder.find(view, id)
                    if (txtStepperTitle != null) {
                        // The layout fills both root and payload, and the stepper in correlationId
                        // is what the stepper property reads.
                        return ViewBindingHolder(layout, layout, stepper, txtStepperSubtitle, txtStepperTitle, 11)
                    }
                }
            }

            // Reached only after a lookup returned null, with id still set to the ID that failed.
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
                    // The cast comes after two lookups, so a missing button is reported before a
                    // wrong root type.
                    val layout = view as RelativeLayout
                    id = R.id.tvAddAttachment
                    val tvAddAttachment: SCMTextView? = ViewFinder.find(view, id)
                    if (tvAddAttachment != null) {
                        // The layout goes into root, where llAddAttachment reads it, and again
                        // into uri. tvAddAttachment goes into headers for its kind-8 getter.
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
                    // As in bindAttachment, the cast falls between lookups, so missing views found
                    // earlier win over a wrong root type.
                    val layout = view as LinearLayout
                    id = R.id.txtSearchDone
                    val txtSearchDone: IconTextView? = ViewFinder.find(view, id)
                    if (txtSearchDone != null) {
                        // edtSearch and iconSearch go into payload and correlationId, which the
                        // kind-19 getters read. txtSearchDone goes into headers.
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
                            // The four children fill payload, correlationId, uri and headers in
                            // lookup order. The root is a ConstraintLayout, so getLayout on this
                            // holder throws.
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

        /**
         * The billing history row (billing_history_list_item): the views of bindTransaction, typed.
         */
        @JvmStatic
        fun bind(view: View): BillingHistoryItemBinding {
            // Uses the same lookups and missing-view errors as bindTransaction, then recasts its
            // slots in order. This slot order must match BillingHistoryItemBinding's parameters:
            // arrow, due date, amount, date.
            val row = bindTransaction(view)
            return BillingHistoryItemBinding(
                row.root as LinearLayout, row.payload as IconTextView, row.correlationId as SCMTextView,
                row.uri as SCMTextView, row.headers as SCMTextView
            )
        }

        @JvmStatic
        fun bindTransaction(view: View): ViewBindingHolder {
            // Checks run arrow, due date, amount, then date, and the first one missing is the one
            // named in the error.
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
                            // The LinearLayout cast runs only after all four lookups succeed, so a
                            // missing child is reported before a wrong root type.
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
