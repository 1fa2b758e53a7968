package adapterdelegates

import adapter.ItemViewDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import app.input.InputFieldController
import app.adapter.ListData
import app.billing.modules.UtilityModuleData
import app.demandresponse.GoalHeader
import efficiency.myhomereport.EfficiencyTab
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import registration.CountryModuleData
import registration.ModuleData
import registration.TermsModuleData
import registration.TextChangeWatcher
import ui.modules.ReviewItemCopyData
import ui.modules.ReviewItemData

/**
 * Row delegate picked by kind: 0 draws the usage comparison line under the bill usage chart
 * (ComparisonItem), 6 the review rows of a result dialog (ReviewItemData), 7 the review rows of a
 * success screen (ReviewItemCopyData), 9 the annual goal's figures, one line each (ListData of GoalHeader), 11 the home
 * report's bill card (UtilityModuleData): the billing period and the bill's rows of the tab's utility, 13 the dashboard's first card (EmptyModuleData) and 2 the e-bill list's head (ModuleData), an empty row. Each row shows the item's icon glyph, title and subtitle; a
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
        2 -> items[position] is adapterdelegates.ModuleData
        6 -> items[position] is ReviewItemData
        7 -> items[position] is ReviewItemCopyData
        9 -> items[position] is ListData
        11 -> items[position] is UtilityModuleData
        13 -> items[position] is app.billing.dashboard.EmptyModuleData
        14 -> items[position] is CountryModuleData
        15 -> items[position] is TermsModuleData
        16 -> items[position] is ModuleData
        else -> false
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = fieldHolder(parent) ?:
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_review_row, parent, false))

    override fun bindViewHolder(items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<*>) {
        if (kind in 14..16) return bindField(items[position], holder)
        val row = holder as RowHolder
        if (kind == 0) {
            val item = items[position] as ComparisonItem
            row.icon.visibility = View.VISIBLE
            row.icon.text = item.icon
            row.title.text = item.text
            row.subtitle.visibility = View.GONE
            return
        }
        if (kind == 9) {
            row.icon.visibility = View.GONE
            row.subtitle.visibility = View.GONE
            row.title.text = (items[position] as ListData).list.orEmpty().filterIsInstance<GoalHeader>()
                .joinToString("\n") { "${it.heading}: ${it.value}" }
            return
        }
        if (kind == 11) {
            val data = items[position] as UtilityModuleData
            val section = if (data.utility == EfficiencyTab.POWER) "Power" else "Water"
            row.icon.visibility = View.GONE
            row.title.text = data.currentBillData.billingPeriod
            row.subtitle.text = data.currentBillData.completeMapList?.get(section)?.utilityBillDataSetList.orEmpty()
                .joinToString("\n") { "${it.headerName}: ${it.value}" }
            return
        }
        if (kind == 13 || kind == 2) {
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

    /** A registration form row: kind 14 a text field, 15 a password field, 16 a label. */
    class FieldHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val controller = InputFieldController(itemView.context, itemView.findViewById<ExSCMEditText>(R.id.eltTextField))
    }

    class LabelHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private fun fieldHolder(parent: ViewGroup): RecyclerView.ViewHolder? = when (kind) {
        14, 15 -> FieldHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_dynamic_form_input, parent, false))
        16 -> LabelHolder(TextView(parent.context))
        else -> null
    }

    /** Shows the field's label and saved answer; what is typed is saved as the field's answer. */
    private fun bindField(item: Any?, holder: RecyclerView.ViewHolder) {
        val field = when (item) {
            is CountryModuleData -> item.data
            is TermsModuleData -> item.data
            is ModuleData -> item.data
            else -> return
        }
        if (holder is LabelHolder) {
            holder.label.text = field.value
            return
        }
        val controller = (holder as FieldHolder).controller
        controller.reset()
        controller.setInputType(if (kind == 15) 5 else 1, 1)
        controller.setHint(field.getDisplayValue())
        controller.setText(field.savedResponse.text)
        controller.setEnabled(field.isEnabled)
        controller.setTag(item)
        controller.addTextChangeListener(TextChangeWatcher(kind - 14, controller, field))
        if (field.spec != null) controller.setValidations(field.getItems()[0].rules)
        if (field.spec?.isActive == true) controller.validate()
    }
}
