/*
 * Horizontal bar that builds one clickable NavItemView cell per NavItemData and keeps id-keyed
 * maps to both the data and the cells. setMenuItems replaces the data and rebuilds every cell. A
 * tap asks itemSelectionListener, and only a true answer leads to setSelected, which unchecks the
 * old cell, checks the new one and updates selectionHistory. Each cell's width is the bar's
 * measured width divided by the item count. That width is worked out in inflateMenuItems, in
 * onSizeChanged and in a layout-change listener, because measuredWidth is 0 until the bar has been
 * measured.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.util.AppUtils2
import app.ui.util.setBackgroundHighlight
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.NavigationItemViewBinding
import com.pelnelio.scm.application.widget.CircleView
import java.util.concurrent.ConcurrentHashMap
import nav.NavItemData
import nav.NavItemView
import nav.OnItemSelectedListener

/**
 * Bottom navigation bar that lays out one equally wide cell per menu item.
 */
class SCMBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
        /**
         * Its answer decides whether a tapped cell becomes selected; while it is null, taps never
         * change the selection.
         */
        var itemSelectionListener : OnItemSelectedListener? = null

        // Data driven content
        val menuItems = ArrayList<NavItemData>()
        /**
         * Keyed by itemId and filled during inflation; with a duplicate id, only the last item and
         * cell are kept.
         */
        val itemsById = ConcurrentHashMap<String, NavItemData> ()
        val cellsById = ConcurrentHashMap<String, NavItemView> ()
        /**
         * Taken from the last checked item during inflation, then replaced by setSelected.
         */
        var selectedItem: NavItemData? = null
        /**
         * Tabs selected before the current one, the most recent last; the current tab is never in
         * it.
         */
        val selectionHistory = ArrayList<NavItemData>()


        // All of the cells are laid out at the same width
        var itemCount = 1
        /**
         * Width in pixels for every cell; it stays 0 until a measured width is available.
         */
        var cellWidth = 0

        /**
         * Writing the params back is what makes the view request a new layout with the new width.
         */
        private fun setCellWidth(view: View)
        {
            val layoutParams = view.layoutParams
            layoutParams.width = cellWidth
            view.layoutParams = layoutParams
        }

        fun updateCellWidths()
        {
            for( cell in cellsById.values)
            {
                setCellWidth(cell)
            }
        }

        /**
         * Dynamic bar that inflates content views per cell based on nav model.
         */
        init {
            var inflater = LayoutInflater.from(context)

            background = ColorDrawable( AppUtils2.resolveThemeColor(context, R.attr.navBarColor))
            val px2 = 1
            val fl = 16f
            // Converts 16 in the unit given by px2 to pixels, truncated toward zero, and uses it
            // as the bar's elevation.
            val px3 = TypedValue.applyDimension(px2, fl, context.resources.displayMetrics).toInt()
            elevation = px3.toFloat()

            gravity = Gravity.CENTER_VERTICAL

            inflateMenuItems()

            // Keep the cells equally wide when the bar is laid out again
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val width = measuredWidth / itemCount
                // Example: measuredWidth 1080 with 4 items gives 270. Only a changed width resizes
                // the cells; resizing requests layout again, which fires this listener, so without
                // the check it would loop.
                if( width != cellWidth )
                {
                    cellWidth = width
                    updateCellWidths()
                }
            }
        }

        fun inflateMenuItems()
        {
            // Have to quickly calculate cell width
            val items = menuItems
            // With an empty list, itemCount keeps its previous value (1 at first), so the division
            // below never divides by zero.
            if( items != null && items.size > 0 )
            {
                itemCount = items.size
            }

            // Called from init, measuredWidth is still 0, so cells start at width 0 until the
            // listener or onSizeChanged corrects it.
            cellWidth = measuredWidth / itemCount

            // At this point we clear all the current views to start
            this.removeAllViews()

            for( item in items )
            {
                val cell : NavItemView = NavItemView(context)

                cell.labelMode = 1
                // Inflate and Bind
                val ctx = this.context
                // Attaching to the cell makes the item layout the cell's children, so bind and
                // findViewById work on the cell itself.
                LayoutInflater.from(ctx).inflate(R.layout.navigation_item_view, cell, true)
                cell.binding = NavigationItemViewBinding.bind(cell)


                val itemView = cell
                val indicatorView : CircleView = cell.findViewById(R.id.indicator)
                val iconView : AppCompatImageView = cell.findViewById(R.id.icon)
                val labelView : TextView = cell.findViewById(R.id.badgeView)


                cell.indicator = indicatorView
                cell.iconView = iconView




                cell.isClickable = true

                cell.focusable = View.FOCUSABLE

                val px1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, ctx.resources.displayMetrics)
                cell.setBackgroundHighlight()
                cell.focusable = View.FOCUSABLE

                val unselected = itemView.binding.unselectedLabel.textSize
                val selected = itemView.binding.selectedLabel.textSize

                    // Example: a 14px selected label and a 12px unselected label give
                    // selectedScale 14/12 ≈ 1.17 and unselectedScale 12/14 ≈ 0.86.
                    val scale = selected * 1.0f / unselected
                    cell.selectedScale = scale
                    cell.unselectedScale = unselected * 1.0f / selected

                // The MATCH_PARENT width is replaced by cellWidth in setCellWidth at the end of
                // this loop.
                cell.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

                // Bind the data model
                cell.bind(item)

                val cellId = item.itemId
                // The tag carries the id so the click listener can pass it to setSelected.
                cell.tag = item.itemId


                // If several items are checked, the last one wins.
                if( item.checked )
                {
                    selectedItem = item
                }

                cell.setOnClickListener(itemClickListener)
                this.addView(cell)

                itemsById.put(cellId, item)
                cellsById.put(cellId, cell)

                // Size to fit
                setCellWidth(cell)
            }
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            k_2.i("BottomNav", "Size changed")

            // Have to quickly calculate cell width
            val items = menuItems
            if( items != null && items.size > 0 )
            {
                itemCount = items.size
            }

            // Same computation as in inflateMenuItems; the cells are resized in a later post.
            cellWidth = measuredWidth / itemCount

            // Posted: a layout requested while this layout pass runs would wait for another pass
            post { updateCellWidths() }
        }

        // Data callbacks
        fun setMenuItems(items: ArrayList<NavItemData>) {
            // The maps are emptied so that cells and data from the old items do not stay reachable
            // by id.
            menuItems.clear()
            itemsById.clear()
            cellsById.clear()

            menuItems.addAll(items)
            inflateMenuItems()
        }

        fun setSelected(itemId: String)
        {
            // Ids that have no cell are ignored completely.
            if( cellsById[itemId] != null )
            {
                if( selectedItem != null )
                {
                    val prevSelected = selectedItem?.itemId

                    if( prevSelected != null ) {
                        val previous = cellsById[prevSelected]
                        previous?.setChecked(false)
                    }
                }

                val nextSelected = cellsById[itemId]
                if( nextSelected != null )
                    nextSelected.setChecked(true)

                // Example: with history [A] and B selected, setSelected(C) gives [A, B]; then
                // setSelected(A) adds C and removes A, giving [B, C] with A selected. Selecting
                // the current tab again leaves the history unchanged.
                selectedItem?.let { if (it.itemId != itemId) selectionHistory.add(it) }
                selectionHistory.removeAll { it.itemId == itemId }
                selectedItem = itemsById[itemId]
            }
        }



        /**
         * The cast holds because this listener is only set on NavItemView cells in
         * inflateMenuItems.
         */
        private val itemClickListener = View.OnClickListener { itemView ->
            var selected = itemSelectionListener?.onItemSelected((itemView as NavItemView).getNavItemData())

            // A false answer, or null when no listener is set, leaves the selection unchanged.
            if( selected == true )
            {
                setSelected(itemView.tag as String)
            }


        }

        companion object {
            const val DEFAULT_INDEX = 0
        }
}
