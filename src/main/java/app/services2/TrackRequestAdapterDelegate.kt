/*
 * Binds track-request rows in a delegate-based RecyclerView: TrackRequestModuleData items get a
 * track_request_row layout whose text fields show the request's id, reason, remark, date and
 * status. A tap on the whole card goes to a ClickDispatcher carrying the ContentHolder and the
 * tracked request. Every holder receives the same lazily built TrackRequestModule, and binding
 * reads nothing from it.
 */
package app.services2

import adapter.ItemViewDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ContentHolder
import app.storage.ViewFinder
import app.ui.listeners.ClickDispatcher
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class TrackRequestAdapterDelegate(private val onItemClick: ContentHolder) :
    ItemViewDelegate() {
    private val moduleProvider by lazy {
        TrackRequestModule()
    }


    /**
     * i must be a valid index into items, or this throws IndexOutOfBoundsException.
     */
    override fun isForViewType(i: Int, items: ArrayList<Any>): Boolean {
        return items[i] is TrackRequestModuleData
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        i: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>
    ) {
        val holder = viewHolder as TrackRequestViewHolder
        val item = items[i] as TrackRequestModuleData
        val onItemClick = onItemClick
        val rootView = holder.itemView
        // The found view is discarded, so this lookup only enforces that llstatus exists in the
        // layout, throwing NullPointerException with its resource name if it does not.
        ViewFinder.findView<LinearLayout>(rootView, R.id.llstatus)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.llstatus
                    )
                )
            )
        // view through view4 map to tvStatus, txtRaisedOn, txtRemark, txtRequestId and
        // txtRequestType in that order, which the assignments below rely on.
        val view = ViewFinder.findView<SCMTextView>(rootView, R.id.tvStatus)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.tvStatus
                    )
                )
            )
        val view1 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRaisedOn)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRaisedOn
                    )
                )
            )
        val view2 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRemark)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRemark
                    )
                )
            )
        val view3 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRequestId)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRequestId
                    )
                )
            )
        val view4 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRequestType)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRequestType
                    )
                )
            )
        // The row root must be a CardView, or this cast throws ClassCastException before any text
        // is set.
        val cardView = rootView as CardView
        val trackResponse = item.trackResponse
        view3.text = trackResponse.trasactionID
        view4.text = trackResponse.reasonName
        view2.text = trackResponse.remark
        // Unlike saved-form rows, the date is only trimmed, with no reformatting.
        view1.text = trackResponse.savedDate.trimOrEmpty()
        view.text = trackResponse.status
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a click always carries the currently bound request.
        cardView.setOnClickListener(ClickDispatcher(25, onItemClick, trackResponse))
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleProvider
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.track_request_row, parent, false)
        // Both reads return the one lazy instance, which all holders share.
        val moduleAgain = moduleProvider
        return TrackRequestViewHolder(view, moduleAgain)
    }
}
