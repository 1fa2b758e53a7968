/*
 * Renders AddressItem rows in the switch-account list, each with a default label and an unlink
 * link. createViewHolder pairs default_address_item_view with a module from moduleProvider, and
 * bindViewHolder casts the holder and the item before handing them to bindDataBinding. That step
 * looks up both text views, throwing with the missing view's resource name if either is absent,
 * and stores an ActivityBrowserBinding on the module. The unlink link is hidden for the default
 * address. Otherwise it is shown only when the DeleteAccount key passes both permission checks,
 * and it is styled in the theme colour and wired to clickListener.
 */
package app.switchaccount.delegate

import account.paperless.ComponentHolder
import adapter.ItemViewDelegate
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.base.LazyProvider
import browser.ActivityBrowserBinding
import app.outage.click.ClickHandler
import app.resources.ResourceUtils
import app.storage.ViewFinder
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * clickListener receives unlink taps through ClickHandler.
 */
class DefaultAddressItemDelegate(private val clickListener: ComponentHolder) :
    ItemViewDelegate() {

    private val moduleProvider: LazyProvider<DefaultAddressModule> =
        LazyProvider<DefaultAddressModule>(ModuleFactory.defaultAddressFactory())

    /**
     * Only AddressItem entries are handled by this delegate.
     */
    override fun isForViewType(position: Int, row: ArrayList<*>): Boolean {
        return row[position] is AddressItem
    }

    override fun createViewHolder(parent: ViewGroup): DefaultAddressViewHolder {
        val module: DefaultAddressModule = moduleProvider.get()!!
        val layout: Int = R.layout.default_address_item_view
        val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return DefaultAddressViewHolder(inflatedView, moduleProvider.get()!!)
    }

    override fun bindViewHolder(
        parent: ArrayList<*>,
        position: Int,
        baseHolder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        val viewHolder = baseHolder as DefaultAddressViewHolder
        val item = parent[position] as AddressItem
        bind(viewHolder.module, viewHolder.itemView, item)
    }

    private fun bind(module: DefaultAddressModule, itemView: View, model: AddressItem) {
        bindDataBinding(module, itemView, model)
    }

    private fun bindDataBinding(module: DefaultAddressModule, itemView: View, model: AddressItem) {
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.tvDefault
        // Each failed lookup exits through return@run with missingId naming that view, so the
        // throw below reports it.
        run {
            val tvDefault = ViewFinder.findChildViewById(itemView, R.id.tvDefault) as SCMTextView? ?: return@run
            missingId = R.id.tvUnlinkAccount
            val tvUnlinkAccount =
                ViewFinder.findChildViewById(itemView, R.id.tvUnlinkAccount) as SCMTextView? ?: return@run

            // The row's root must be a FrameLayout, or this cast throws ClassCastException.
            module.binding = ActivityBrowserBinding(itemView as FrameLayout, tvDefault, tvUnlinkAccount, 29)

            // tvDefault is hidden on every bind, whatever the item's isDefault value.
            tvDefault.hide()

            val onlyBinding = module.binding

            when (model.isDefault) {
                true -> (onlyBinding.tvUnlinkAccount as SCMTextView).hide()
                else -> {
                    // The link needs both checks to pass: ResourceUtils.isHiddenItem for the key
                    // and AppUtils.hasReadRight for this item's account.
                    val isChecked =
                        ResourceUtils.isHiddenItem("MyAccount.ServiceAccounts.DeleteAccount") && AppUtils.hasReadRight(
                            model.account,
                            "MyAccount.ServiceAccounts.DeleteAccount")
                    when (isChecked) {
                        true -> (onlyBinding.tvUnlinkAccount as SCMTextView).show()
                        else -> (onlyBinding.tvUnlinkAccount as SCMTextView).hide()
                    }

                    (onlyBinding.tvUnlinkAccount as SCMTextView).setTextColor(Color.parseColor(UiHelper.getThemeColor()))
                    // Colour, underline and listener are applied even when the link was hidden
                    // just above.
                    AppUtils.underlineText(onlyBinding.tvUnlinkAccount as SCMTextView)
                    (onlyBinding.tvUnlinkAccount as SCMTextView).setOnClickListener(
                        ClickHandler(clickListener, 23)
                    )
                }
            }
            return
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }
}
