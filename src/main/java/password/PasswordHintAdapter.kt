/*
 * Shows a list of untyped items as rows in one of two layouts, chosen once by the constructor's
 * viewType rather than per item: 0 gives password requirement rows with a status icon, and any
 * other value gives goal header cards. Item count, holder creation and binding all branch on that
 * same value. The items in hints must therefore match it, PasswordUserIdHint for 0 and GoalHeader
 * otherwise, or the casts in onBindViewHolder throw.
 */
package password

import com.pelnelio.scm.application.widget.SCMTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HeadingViewHolder
import app.demandresponse.GoalHeader
import app.ui.util.AppUtils2
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R

/**
 * Adapter that shows either password hints (view type 0) or goal headers (any other view type).
 *
 * @param hints List of items to be shown to user.
 * @param viewType 0 for password hints, any other value for goal headers.
 *
 * */
class PasswordHintAdapter(@JvmField var hints: ArrayList<*>?, private val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * In hint mode a null hints list fails the !! check, while header mode treats null as zero
     * rows.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> hints!!.size
            else -> hints?.size ?: 0
        }
    }

    /**
     * The itemViewType argument is not read; the layout depends only on the adapter's viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.password_hint_item_view, parent, false)
                StatusViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.goal_header_layout, parent, false)
                HeadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {

        when (viewType) {
            0 -> {
                with(holder as StatusViewHolder) {
                    val hint = hints!![pos] as PasswordUserIdHint
                    if (hint.requirementFulfilled) {
                        // show() is needed here because a recycled holder may still be INVISIBLE
                        // from an earlier unfulfilled row.
                        statusIcon?.show()
                        statusIcon?.setText(R.string.scm_check)
                        statusIcon?.setTextColor(AppUtils2.getColor(R.color.dark_green_color))
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so labels stay
                        // aligned whether or not the requirement is met.
                        statusIcon?.visibility = View.INVISIBLE
                    }
                    passwordHint?.text = hint.label
                }
            }

            else -> {
                with(holder as HeadingViewHolder) {
                    // The item is read by adapterPosition, not by pos, and a null entry leaves
                    // both the heading and the value null.
                    val pointer = hints?.get(adapterPosition) as GoalHeader?

                    if (adapterPosition == 0) {
                        // Margins are set on every bind because recycled views keep earlier
                        // params. With three headers, position 0 gets 16dp left and 8dp right,
                        // position 1 gets 8dp on both sides, and position 2 gets 8dp left and 16dp
                        // right. A single header takes only the first-row branch.
                        val layoutParam = itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParam.leftMargin = itemView.context.resources.getDimension(R.dimen.margin_16dp).toInt()
                        // The right margin matches the 8dp used between middle rows.
                        layoutParam.rightMargin = itemView.context.resources.getDimension(R.dimen.margin_8dp).toInt()
                        itemView.layoutParams = layoutParam
                    } else if (hints != null && hints!!.size - 1 == adapterPosition) {
                        val layoutParam = itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParam.leftMargin = itemView.context.resources.getDimension(R.dimen.margin_8dp).toInt()
                        layoutParam.rightMargin = itemView.context.resources.getDimension(R.dimen.margin_16dp).toInt()
                        itemView.layoutParams = layoutParam
                    } else {
                        val layoutParam = itemView.layoutParams as RecyclerView.LayoutParams
                        layoutParam.leftMargin = itemView.context.resources.getDimension(R.dimen.margin_8dp).toInt()
                        layoutParam.rightMargin = itemView.context.resources.getDimension(R.dimen.margin_8dp).toInt()
                        itemView.layoutParams = layoutParam
                    }
                    // HeadingViewHolder puts the heading in callbackExecutor and the value in
                    // delegate.
                    (binding.callbackExecutor as SCMTextView).text = pointer?.heading
                    (binding.delegate as SCMTextView).text = pointer?.value
                }

            }
        }


    }

}
