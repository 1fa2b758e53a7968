/*
 * Shows outage totals as a two-level expandable list, where each OutageSummary is a group and the
 * entries in its summaryList are its children. Group rows show state name, affected accounts and
 * total customers on alternating backgrounds. Child rows show either city or zip code, depending
 * on showPrimaryLabel, and carry a click handler on the eye view that passes the child to a
 * ClickDispatcher. Ids are plain positions and are not stable.
 */
package app.outage3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.maps.MapInteractionListener
import app.outage.OutageSummary
import app.ui.listeners.ClickDispatcher
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class OutageListAdapter(
    val context: Context,
    outageListData: ArrayList<OutageSummary>?
) : BaseExpandableListAdapter() {

    /**
     * A null list passed to the constructor throws here, so the adapter always holds a non-null
     * list.
     */
    val outageListData: ArrayList<OutageSummary> = outageListData!!

    /**
     * The field is nullable, but getChildView unwraps it with !!, so it must not be null when
     * child rows are drawn. True shows the city name and false shows the zip code.
     */
    var showPrimaryLabel: Boolean? = true

    var selectionListener: MapInteractionListener? = null

    override fun getGroup(groupPosition: Int): Any = outageListData[groupPosition]

    /**
     * Entries of summaryList must be OutageSummary objects, because getChildView casts them to
     * that type.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        outageListData[groupPosition].summaryList[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids repeat across groups, because only the child position is used.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean =
        true

    override fun getChildrenCount(groupPosition: Int): Int =
        outageListData[groupPosition].summaryList.size

    override fun getGroupCount(): Int = outageListData.size

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val outage = getGroup(groupPosition) as OutageSummary

        var view = convertView
        // A recycled convertView is reused as it is; otherwise the row is inflated without a
        // parent.
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_group, null)
        }

        // Odd group rows use the outage list theme color and even rows use the background color,
        // so groups 0, 2, 4 share one shade and 1, 3, 5 the other.
        if (groupPosition % 2 == 1) {
            view.findViewById<LinearLayout>(R.id.llListHeader)
                ?.setBackgroundColor(AppUtils2.resolveThemeColor(context, R.attr.scmOutageListColor))
        } else {
            view.findViewById<LinearLayout>(R.id.llListHeader)
                ?.setBackgroundColor(AppUtils2.resolveThemeColor(context, R.attr.uiBackgroundColor))
        }

        val txtState = view.findViewById<TextView>(R.id.txtStateName)
        val txtOut = view.findViewById<TextView>(R.id.txtOut)
        val txtServed = view.findViewById<TextView>(R.id.txtServed)

        // This only reaches a recycled view, so a freshly inflated group row keeps the eye
        // visibility set in its layout.
        convertView?.findViewById<View>(R.id.tvEye)?.visibility = View.INVISIBLE

        txtState.text = outage.stateName
        // Both counts are written as plain integers with toString, without number formatting.
        txtOut.text = outage.accountsAffected.toString()
        txtServed.text = outage.totalCustomers.toString()

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val child = getChild(groupPosition, childPosition) as OutageSummary

        var view = convertView
        if (view == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_group_item_view, null)
        }

        val txtArea = view.findViewById<TextView>(R.id.txtStateName)
        val txtOut = view.findViewById<TextView>(R.id.txtOut)
        val txtServed = view.findViewById<TextView>(R.id.txtServed)

        if (showPrimaryLabel!!) {
            txtArea.text = child.cityName
        } else {
            txtArea.text = child.zipCode
        }

        // A new dispatcher is set on every bind, so a recycled row's eye view points to the child
        // now shown and not to the one it showed before.
        view.findViewById<View>(R.id.tvEye)
            ?.setOnClickListener(
                ClickDispatcher(13, this, child)
            )

        // Like the group row, this only changes visibility on a recycled view.
        convertView?.findViewById<View>(R.id.tvEye)?.visibility = View.VISIBLE

        txtOut.text = child.accountsAffected.toString()
        txtServed.text = child.totalCustomers.toString()

        return view
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
