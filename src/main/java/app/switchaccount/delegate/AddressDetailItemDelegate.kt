/*
 * Renders account detail rows in a delegate-based RecyclerView list. isForViewType claims
 * ModuleData entries, createViewHolder inflates address_detail_item_cell and pairs it with a
 * module from moduleProvider, and bindViewHolder unwraps the DetailRow. Binding first looks up
 * every required child view, throwing with the missing view's resource name if any is absent, then
 * stores a FragmentOutageListBinding on the holder's module. bindBase sets title and subtitle,
 * shows a rounded default badge, sets click behaviour from isEditable and lets the row type decide
 * the more icon. For type 13 rows the subtitle comes from the serviceAddress passed in at
 * construction.
 */
package app.switchaccount.delegate

import account.paperless.ComponentHolder
import accountdetail.DetailRow
import accountinfo.ProfileListItem
import adapter.ItemViewDelegate
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.clicks.ClickHandler
import app.core.base.LazyProvider
import app.db.schema.FragmentOutageListBinding
import app.drawable.DrawableBuilder
import app.storage.ViewFinder
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * serviceAddress supplies the subtitle for type 13 rows, and clickListener receives taps on
 * editable rows through ClickHandler.
 */
class AddressDetailItemDelegate(
    private val context: Context,
    private val serviceAddress: ProfileListItem,
    private val clickListener: ComponentHolder
) : ItemViewDelegate() {

    /**
     * Supplies the AddressDetailModule handed to each new view holder; the module's binding is
     * replaced on every bind.
     */
    private val moduleProvider: LazyProvider<AddressDetailModule> =
        LazyProvider(ModuleFactory.addressDetailFactory())


    /**
     * Only entries wrapped in ModuleData are handled here, so other list entries are left to other
     * delegates.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return items[position] is ModuleData
    }

    override fun createViewHolder(parent: ViewGroup): AddressDetailViewHolder {
        val module: AddressDetailModule = moduleProvider.get()!!
        val layout: Int = R.layout.address_detail_item_cell
        // attachToRoot is false because RecyclerView attaches the row itself.
        val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return AddressDetailViewHolder(inflatedView, moduleProvider.get()!!)
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        viewHolder as AddressDetailViewHolder
        val item = (items[position] as ModuleData).data
        bind(viewHolder.module, viewHolder.itemView, item)
    }

    private fun bind(module: AddressDetailModule, itemView: View, model: DetailRow) {
        bindDataBinding(module, itemView, model)
    }

    private fun bindDataBinding(module: AddressDetailModule, itemView: View, model: DetailRow) {
        // The row's root must be a ConstraintLayout, otherwise this cast throws ClassCastException
        // before any lookup.
        val rootLayout = itemView as ConstraintLayout
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.icMore
        // Each failed lookup leaves the block through return@run with missingId still naming that
        // view, so the throw below reports the first missing one; for example, if lblTitle is
        // absent, the message names R.id.lblTitle.
        run {
            val icMore = ViewFinder.findChildViewById(itemView, R.id.icMore) as IconTextView? ?: return@run
            missingId = R.id.icUtilityType
            val icUtilityType =
                ViewFinder.findChildViewById(itemView, R.id.icUtilityType) as IconTextView? ?: return@run
            missingId = R.id.lblTitle
            val lblTitle = ViewFinder.findChildViewById(itemView, R.id.lblTitle) as SCMTextView? ?: return@run
            missingId = R.id.llPaperlessEnrollUnEnroll
            val llPaperlessEnrollUnEnroll =
                ViewFinder.findChildViewById(itemView, R.id.llPaperlessEnrollUnEnroll) as LinearLayout?
                    ?: return@run
            missingId = R.id.tvDefault
            val tvDefault = ViewFinder.findChildViewById(itemView, R.id.tvDefault) as SCMTextView? ?: return@run
            missingId = R.id.tvPaperlessStatus
            val tvPaperlessStatus =
                ViewFinder.findChildViewById(itemView, R.id.tvPaperlessStatus) as SCMTextView? ?: return@run
            missingId = R.id.tvSubTitle
            val tvSubTitle = ViewFinder.findChildViewById(itemView, R.id.tvSubTitle) as SCMTextView? ?: return@run

            module.binding = FragmentOutageListBinding(
                rootLayout, rootLayout, icMore, icUtilityType, lblTitle,
                llPaperlessEnrollUnEnroll, tvDefault, tvPaperlessStatus, tvSubTitle, 8
            )

            icUtilityType.hide()

            val onlyBinding = module.binding

            bindBase(onlyBinding, itemView, model)
            // Returning here skips the throw, so the throw is reached only when a lookup fails.
            return
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    private fun bindBase(binding: FragmentOutageListBinding, itemView: View, item: DetailRow) {
        val binder = binding

        var subTitle = binding.tvSubTitle as SCMTextView

        (binder.lblTitle as SCMTextView).text = item.title
        (binder.tvSubTitle as SCMTextView).text = item.subtitle

        // The badge needs both flags: a row with isDefault true but hasDefault false keeps the
        // badge hidden.
        if (item.hasDefault && item.isDefault) {
            (binding.tvDefault as SCMTextView).show()
            // Builds the badge background with corner radius 100, filled with huc_color from the
            // row's context.
            val defaultBackground = DrawableBuilder()
            defaultBackground.properties.shape = 0
            defaultBackground.cornerRadius(100)
            defaultBackground.properties.solidColor = itemView.context.getColor(R.color.huc_color)
            (binding.tvDefault as SCMTextView).background = defaultBackground.build()
            (binding.tvDefault as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_Default)
        } else
            (binding.tvDefault as SCMTextView).hide()

        if (item.isEditable) {
            itemView.setForegroundHighlight()
            itemView.setOnClickListener(ClickHandler(11, clickListener, item))
            (binding.icMore as IconTextView).hide()
            subTitle.setTextColor(Color.parseColor(UiHelper.getThemeColor()))
        } else {
            // Rows are recycled, so a view last bound to an editable row must have its foreground
            // and listener cleared here; isClickable is set after setOnClickListener(null) because
            // that call makes the view clickable again.
            itemView.foreground = null
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            (binding.icMore as IconTextView).hide()
            subTitle.setTextColor(AppUtils2.getTextColorPrimary(itemView.context))
        }

        // Row types whose more icon follows the editable flag
        when (item.type) {
            // Types 17, 11, 13, 18 and 19 behave alike: the paperless layout is hidden and icMore
            // is shown only when the row is editable, overriding the hide above. For example, an
            // editable type 17 row shows icMore, while an editable type 5 row falls to else and
            // hides it.
            17 -> {
                (binding.llPaperlessEnrollUnEnroll as LinearLayout).hide()
                if (item.isEditable) (binding.icMore as IconTextView).show()
                else (binding.icMore as IconTextView).hide()
            }

            11 -> {
                (binding.llPaperlessEnrollUnEnroll as LinearLayout).hide()
                if (item.isEditable) (binding.icMore as IconTextView).show()
                else (binding.icMore as IconTextView).hide()
            }

            13, 18, 19 -> {
                (binding.llPaperlessEnrollUnEnroll as LinearLayout).hide()
                if (item.isEditable) (binding.icMore as IconTextView).show()
                else (binding.icMore as IconTextView).hide()
            }

            else -> {
                (binding.llPaperlessEnrollUnEnroll as LinearLayout).hide()
                (binding.icMore as IconTextView).hide()
                (binding.icUtilityType as IconTextView).hide()
            }
        }

        // This runs after the subtitle text is set, so for type 13 the status text replaces
        // item.subtitle but keeps the colour chosen above.
        when (item.type) {
            13 -> subTitle.text = serviceAddress.statusText
        }
    }
}
