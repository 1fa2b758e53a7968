/*
 * Adapts a nullable list of FaqItem entries to a RecyclerView, inflating one cell layout per row
 * and binding the item's title and description into it. Each row's click goes through a
 * ClickDispatcher built from the view holder's registry, the item, its position and code 10.
 */
package app.login

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.faq.FaqItem
import app.login.LoginAction
import app.ui.listeners3.ClickDispatcher
import app.ui.util.UiHelper
import app.ui.util.setForegroundHighlight
import com.pelnelio.intellismart.mgvcl.R

class LoginBottomListAdapter(context: Context, items: ArrayList<FaqItem>?, width: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflator: LayoutInflater
    val items: ArrayList<FaqItem>?

    var listener: LoginAction? = null

    init {
        this.items = items
        this.inflator = LayoutInflater.from(context)
        if (width > 0 && items!!.size > 0) {
            val size = if (items.size < 2) items.size else 2
            width / size
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent means the cell's root layout params are not taken from the
        // RecyclerView.
        val itemView: View =
            inflator.inflate(R.layout.cell_login_bottom_list_new, null)
        return ModuleViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moduleViewHolder: ModuleViewHolder = holder as ModuleViewHolder
        // Items is assumed non-null here, and getItemCount returns 0 for a null list, so no row is
        // bound in that case.
        val moduleItem: FaqItem = items!!.get(position)
        moduleViewHolder.binding.textView.text = moduleItem.getTitle()
        val description = moduleItem.getDescription()
        // The description is shown as text in the icon view. Its tint comes from Color.parseColor,
        // which throws IllegalArgumentException if the theme color string can't be parsed.
        moduleViewHolder.binding.iconView.text = description
        moduleViewHolder.binding.iconView.setTextColor(Color.parseColor(UiHelper.getThemeColor()))
        moduleViewHolder.itemView.setForegroundHighlight()
        moduleViewHolder.itemView.setOnClickListener(
            ClickDispatcher(
                moduleViewHolder.registry,
                moduleItem,
                position,
                10
            )
        )
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


}
