package adapterdelegates

import adapter.ItemViewDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import ui.modules.ReviewItemCopyData
import ui.modules.ReviewItemData

/**
 * Row delegate picked by kind: 0 draws the usage comparison line under the bill usage chart
 * (ComparisonItem), 6 the review rows of a result dialog (ReviewItemData), 7 the review rows of a
 * success screen (ReviewItemCopyData), 13 the dashboard's first card (EmptyModuleData), an empty row. Each row shows the item's icon glyph, title and subtitle; a
 * row without an icon or subtitle hides that view.
 */
class BillingDelegateAdapter(val kind: Int) : ItemViewDelegate() {

    constructor() : this(-1)

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: TextView = itemView.findViewById(R.id.icReviewItem)
        val title: TextView = itemView.findViewById(R.id.tvReviewTitle)
        val subtitle: TextView = itemView.findViewById(R.id.tvReviewSubtitle)
    }

    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean = when (kind) {
        0 -> items[position] is ComparisonItem
        6 -> items[position] is ReviewItemData
        7 -> items[position] is ReviewItemCopyData
        13 -> items[position] is app.billing.dashboard.EmptyModuleData
        else -> false
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_review_row, parent, false))

    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        val row = holder as RowHolder
        if (kind == 0) {
            val item = items[position] as ComparisonItem
            row.icon.visibility = View.VISIBLE
            row.icon.text = item.icon
            row.title.text = item.text
            row.subtitle.visibility = View.GONE
            return
        }
        if (kind == 13) {
            row.icon.visibility = View.GONE
            row.title.visibility = View.GONE
            row.subtitle.visibility = View.GONE
            return
        }
        val reviewItem = when (kind) {
            6 -> (items[position] as ReviewItemData).reviewItem
            else -> (items[position] as ReviewItemCopyData).reviewItem
        }
        row.title.text = reviewItem.title
        row.subtitle.text = reviewItem.subTitle
        if (reviewItem.icon.isNullOrEmpty()) {
            row.icon.visibility = View.GONE
        } else {
            row.icon.visibility = View.VISIBLE
            row.icon.text = reviewItem.icon
        }
    }
}
