/*
 * Holds the state for a popup menu anchored to a view: its items, popup window, card, title view
 * and item list. Assigning either listener or onItemClickListener rebuilds a private ItemListener
 * that forwards each click to onItemClickListener and then to listener. populateAdapter wraps each
 * item in ModuleData and installs a MixedItemAdapter on the list. The list view must be set
 * through delegate, and one of the two listeners assigned, before populateAdapter is called.
 */
package app.menu

import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.LazyProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess

class MenuPopup(val context: Context, val anchorView: View) {

    val items = mutableListOf<ScmMenuItem>()
    var popupWindow: PopupWindow? = null
    var cardView: CardView? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    var gravity = Gravity.END
    /**
     * Read from the application context's resources, not from the context passed in.
     */
    val cornerRadius: Float = GlobalAccess.appContext.getResources().getDimension(R.dimen.card_corner_radius);
    val title = ""
    /**
     * It starts at DEFAULT_FLAG (0); the popup's holder sets it to the measured popup width.
     */
    var selectedIndex = DEFAULT_FLAG
    var dismissListener: PopupWindow.OnDismissListener? = null
    private var itemListener: ItemListener? = null

    /** Called when any item is clicked; the adapter built next reports clicks to it. */
    var listener: (() -> Unit)? = null
        set(value) {
            field = value
            wireItemListener()
        }

    /** Told of the clicked item, before [listener] runs. */
    var onItemClickListener: ItemListener? = null
        set(value) {
            field = value
            wireItemListener()
        }

    private fun wireItemListener() {
        // The wrapper reads both properties when a click arrives, so later assignments take effect
        // even for adapters built earlier.
        itemListener = object : ItemListener {
            override fun onItemClick(scmMenuItem: ScmMenuItem) {
                onItemClickListener?.onItemClick(scmMenuItem)
                listener?.invoke()
            }
        }
    }

    /** The popup's title view. */
    var tvTitle: TextView?
        get() = titleView
        set(value) { titleView = value }

    /** The popup's item list. */
    var delegate: RecyclerView?
        get() = recyclerView
        set(value) { recyclerView = value }

    val largeMarginProvider = LazyProvider(ModuleFactory.DIMEN_150DP_FACTORY)
    val smallMarginProvider = LazyProvider(ModuleFactory.DIMEN_8DP_FACTORY)

    /**
     * False when no PopupWindow has been assigned.
     */
    val isShowing: Boolean
        get() = popupWindow != null && popupWindow!!.isShowing

    fun populateAdapter() {

        val moduleItems = mutableListOf<ModuleData>()

        for(menuItem in items){
            moduleItems.add(ModuleData(menuItem))
        }

        recyclerView?.apply {
            val registry = ViewTypeRegistry()
            // The !! throws if neither listener property has been set yet, since itemListener
            // stays null until then; view type 1 is the only one registered.
            registry.register(1, ModuleAdapterDelegate(itemListener!!))
            adapter = MixedItemAdapter(moduleItems, registry)
        }
    }

    companion object {
        @JvmStatic
        val DEFAULT_FLAG = 0
    }
}
