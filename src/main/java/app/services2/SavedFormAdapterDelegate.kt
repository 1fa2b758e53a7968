/*
 * Binds saved-form rows in a delegate-based RecyclerView: isForViewType claims SavedFormModuleData
 * items, createViewHolder inflates saved_form_row, and bindViewHolder fills the row and attaches
 * an Edit/Delete popup. Menu choices are handled by SavedFormMenuClickListener, which reports back
 * through the ServiceHolder passed in. Every holder created here shares the single lazily built
 * SavedFormModule, so its binding is overwritten on each bind and reflects the row bound last.
 */
package app.services2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewDelegate
import app.cache.sync.LabelHelper
import app.outage.click.ClickHandler
import app.clicks.ServiceHolder
import app.menu.ScmMenuItem
import app.popup.PdfActionHelper
import app.storage.ViewFinder
import app.ui.util.AppUtils
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import http.HttpRequestImpl

class SavedFormAdapterDelegate(activity: FragmentActivity, private val onItemClick: ServiceHolder) :
    ItemViewDelegate() {
    val context: Context = activity
    private val moduleProvider by lazy {
        SavedFormModule(
            context
        )
    }


    /**
     * i must be a valid index into items, or this throws IndexOutOfBoundsException.
     */
    override fun isForViewType(i: Int, items: ArrayList<Any>): Boolean {
        return items[i] is SavedFormModuleData
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        i: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>,

    ) {

        val holder = viewHolder as SavedFormViewHolder
        val item = items[i] as SavedFormModuleData
        val onItemClick = onItemClick
        val rootView = holder.itemView
        val module = holder.module
        // Each required view is looked up before anything is set, and a missing one throws
        // NullPointerException naming its resource, such as btnViewStatus.
        val view =
            ViewFinder.findView<IconTextView>(rootView, R.id.btnViewStatus)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(
                            R.id.btnViewStatus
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
        val view2 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRequestId)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRequestId
                    )
                )
            )
        val view3 = ViewFinder.findView<SCMTextView>(rootView, R.id.txtRequestType)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.txtRequestType
                    )
                )
            )
        // The row root must be a LinearLayout, or this cast throws ClassCastException.
        module.binding = HttpRequestImpl(rootView as LinearLayout, view, view1, view2, view3, 10)
        val menuList = ArrayList<ScmMenuItem>()
        // The ids "Edit" and "Delete" are what SavedFormMenuClickListener matches on, so renaming
        // either here silences that action; only the visible labels come from LabelHelper.
        menuList.add(
            ScmMenuItem(
                "Edit",
                LabelHelper.getLabel(R.string.ML_Edit)
            )
        )
        menuList.add(
            ScmMenuItem(
                "Delete",
                LabelHelper.getLabel(R.string.ML_Delete)
            )
        )

        // The popup is anchored to the same btnViewStatus view looked up above.
        val ivMoreOption = rootView.findViewById<View>(R.id.btnViewStatus)
        val popupMenu = PdfActionHelper(module.context, ivMoreOption)
        popupMenu.setMenuItems(menuList)

        popupMenu.onItemClickListener = SavedFormMenuClickListener(onItemClick, item, popupMenu)

        // Each field of the binding is cast back to the widget type set here, so a field holding
        // another type throws ClassCastException.
        val root = module.binding
        (root.url as SCMTextView).text = item.savedMapData.trasactionID
        (root.headers as SCMTextView).text = item.savedMapData.reasonName
        (root.correlationId as SCMTextView).text = item.savedMapData.savedDate.trimOrEmpty().let {
            AppUtils.formatDate(
                it,
                (AppUtils.getDateFormatPattern() + " " + if (AppUtils.is24HourFormat()) "HH:mm" else "hh:mm a"),
                true
            )
        }
        (root.responseBody as IconTextView).setOnClickListener(ClickHandler(popupMenu, 15))
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleProvider
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.saved_form_row, parent, false)
        // Both reads of moduleProvider return the same instance, which is handed to every holder.
        val moduleAgain = moduleProvider
        return SavedFormViewHolder(view, moduleAgain)
    }
}
