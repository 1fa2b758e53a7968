/*
 * Collects page settings, options and callbacks; show then packs them into a Bundle for a new
 * ItemSelectionAppSettingsFragment and opens it as a dialog. The configure helpers fill items,
 * selection and callback from OptionItem lists or a lambda. They must run before show, because
 * show reads the fields at the moment it is called.
 */
package app.chooser

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.settings.CheckedListener
import com.google.android.gms.internal.measurement.k3_2

class ItemSelectionBuilder {
    var pageTitle: String = ""
    var buttonTitle: String = ""
    /**
     * This is fixed at 1, so show always passes this nav button style.
     */
    val navButtonStyle: Int = 1
    var selectedItems: ArrayList<OptionItem2> = ArrayList()
    var items: ArrayList<OptionItem2> = ArrayList()
    var showTerms: Boolean = false
    var showPaperlessBilling: Boolean = false
    var callback: ActionInterface? = null
    var dismissListener: DismissCallback? = null

    fun show(manager: FragmentManager) {
        // An empty items list throws IllegalArgumentException before any fragment is created.
        require(items.isNotEmpty()) { "Option items list can not be empty." }
        val fragment = ItemSelectionAppSettingsFragment()
        val args = Bundle()
        args.putString("extra_page_title", pageTitle)
        args.putString("extra_button_title", buttonTitle)
        args.putParcelableArrayList("extra_option_items", items)
        args.putParcelableArrayList("extra_selected_items", selectedItems)
        // Multi-choice and search are always off here, and the search hint is empty.
        args.putBoolean("extra_is_multi_choice", false)
        args.putInt("extra_nav_button_style", navButtonStyle)
        args.putBoolean("extra_enable_search", false)
        args.putString("extra_search_hint", "")
        args.putBoolean("PAPERLESS_BILLING_VISIBILITY", showPaperlessBilling)
        args.putBoolean("TERMS_CONDITIONS_VISIBILITY", showTerms)
        fragment.arguments = args
        // The callbacks are set on the fragment object, not in the Bundle.
        fragment.itemListener = callback
        fragment.cancelListener = dismissListener
        fragment.show(manager, "ItemSelectionDialogFragment")
    }

    /**
     * Plain OptionItems are shown as OptionItem2 copies with the same id, title and subtitle.
     */
    fun configure(items: ArrayList<out OptionItem>, listener: CheckedListener, item: OptionItem?) =
        configure(this, items.mapTo(ArrayList()) { asOption2(it) }, listener, item?.let { asOption2(it) })

    /** Another name for [pageTitle]. */
    var title: String
        get() = pageTitle
        set(value) { pageTitle = value }

    /**
     * Shows [items] with [item] selected (when given); a choice is handed to [onItemSelected].
     */
    fun configurePopup(items: ArrayList<out OptionItem>, onItemSelected: (OptionItem) -> Unit, item: OptionItem?) {
        this.items = items.mapTo(ArrayList()) { asOption2(it) }
        // selectedItems is replaced only when item is non-null; otherwise any earlier selection
        // stays.
        item?.let { selectedItems = arrayListOf(asOption2(it)) }
        callback = object : ActionInterface {
            override fun onItemSelected(item: OptionItem) = onItemSelected(item)
        }
        // Clears any earlier dismiss listener, so show passes a null cancelListener.
        dismissListener = null
    }

    /**
     * An item that is already an OptionItem2 is reused as the same object; only other OptionItems
     * become new copies.
     */
    private fun asOption2(item: OptionItem): OptionItem2 = item as? OptionItem2 ?: OptionItem2(item.optionId, item.title, item.subtitle)

    companion object {
        @JvmStatic
        fun configure(builder: ItemSelectionBuilder, items: ArrayList<OptionItem2>, listener: CheckedListener, item: OptionItem2?) {
            builder.items = items
            // As in configurePopup, a null item leaves the builder's current selectedItems
            // untouched.
            item?.let { builder.selectedItems = k3_2.m(item) }
            builder.callback = listener
            builder.dismissListener = null
        }
    }
}
