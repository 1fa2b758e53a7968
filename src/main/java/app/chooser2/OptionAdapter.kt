/*
 * Supplies option rows to a RecyclerView from filteredItems, which starts as the same list as
 * items and which the MultiModeFilter returned by getFilter works on. Entries that are OptionItem2
 * with isDefault set are drawn as section titles, and every other entry is drawn as a selectable
 * option row. An option row is marked selected when its optionId matches an entry in
 * selectedItems. Each option row gets its title, a background from its holder and an image loaded
 * from a URL built with a stored key. It also gets a click listener that carries the item, the
 * holder and the callback.
 */
package app.chooser2

import app.footprint.FootPrintCallback
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.chooser.OptionData
import app.chooser.OptionItem2
import app.option.OptionBase
import com.pelnelio.intellismart.mgvcl.R
import app.filter.MultiModeFilter
import app.imageloading.loadImage
import adapterdelegates.MultiClickListener
import app.config3.PreferenceHelper
import app.ui.util.AppUtils
import app.ui.util.SessionManager

class OptionAdapter(
    val context: Context,
    val items: ArrayList<OptionBase>,
    val selectedItems: ArrayList<OptionBase>,
    val listener: FootPrintCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    var filteredItems: ArrayList<OptionBase> = arrayListOf()
    private val filter: MultiModeFilter = MultiModeFilter(this, 4)
    private val VIEWTYPE_DATA = 0
    private val VIEWTYPE_SECTION_TITLE = 1

    override fun getFilter(): Filter {
        return filter
    }

    init {
        // This assigns the same list object, not a copy, so changes to items show here until the
        // filter swaps in another list.
        this.filteredItems = items
    }

    /**
     * Only an OptionItem2 with isDefault true becomes a section title; for example an OptionItem2
     * with isDefault false gets type 0 and is drawn as a normal option.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        if (filteredItems[position] is OptionItem2) {
            if ((filteredItems[position] as OptionItem2).isDefault) {
                type = VIEWTYPE_SECTION_TITLE
            }
        }
        return type
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemViewType = getItemViewType(position)
        if (itemViewType == VIEWTYPE_DATA) {
            holder as EvOptionViewHolder

            val item = filteredItems[position]
            // Selection is matched by optionId rather than by object identity, so an equal item
            // from another list instance still counts. Both lists must hold OptionData, or the
            // cast throws.
            val isSelected = selectedItems.firstOrNull {
                (it as OptionData).optionId == (filteredItems[position] as OptionData).optionId
            } != null
            val listener = listener

            val background = holder.clickDelegate.get() as Drawable
            holder.itemView.background = background

            holder.itemView.isSelected = isSelected

            // The row view takes the option id as its view id.
            holder.itemView.id = (item as OptionData).optionId.toInt()
            holder.binding.tvEVOptionTitle.text = item.title

            // The key depends on login state: ENC_KEY when logged in, otherwise PRELOGIN_ENC_KEY.
            // The same key is also sent as the AUTH_TOKEN header below.
            val encKey = if (SessionManager.isLoggedIn()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }
            val headers: HashMap<String, String> = HashMap()
            headers["AUTH_TOKEN"] = if (SessionManager.isLoggedIn()) {
                PreferenceHelper.getSecurePreference("ENC_KEY", "")
            } else {
                PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
            }

            // A null subtitle becomes an empty string before it is passed as the icon to the URL
            // builder.
            val icon = item.subtitle.orEmpty()
            val uriImage =
                Uri.parse(
                    AppUtils.buildSecureImageUrl(
                        icon,
                        "EV",
                        encKey
                    )
                )

            uriImage.loadImage(headers, holder.binding.imgEVOption, 0, 0, null, 2, 120)

            holder.itemView.setOnClickListener(
                MultiClickListener(
                    holder,
                    holder.binding,
                    listener,
                    item,
                    2
                )
            )
        } else if (itemViewType == VIEWTYPE_SECTION_TITLE) {
            // onCreateViewHolder creates a SectionViewHolder for VIEWTYPE_SECTION_TITLE, so this
            // cast matches the view type.
            holder as SectionViewHolder

            val item = filteredItems[position]

            holder.binding.sectionTitle.text = (item as OptionData).title
        }
    }


    /**
     * Any viewType other than the two known ones falls back to an option row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_DATA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_ev_list_view, parent, false);
                EvOptionViewHolder(context, view)
            }
            VIEWTYPE_SECTION_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_section_view, parent, false);
                SectionViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.option_item_ev_list_view, parent, false);
                EvOptionViewHolder(context, view)
            }
        }
    }
}
