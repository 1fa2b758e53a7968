/*
 * Drives one kind of billing-history list row, chosen by the module number given at construction.
 * That number picks the factory slot, the layout and view holder built in createViewHolder, the
 * item class that matchesItem accepts, and the branch that bindItem runs. All four module-keyed
 * choices must stay in step: the holder and item casts in bindItem assume that matchesItem
 * accepted the item and createViewHolder built the holder. Modules 0, 2 and 3 or more bind the
 * shared list-item layout through ViewBindingHolder. Module 1 looks up the payment row's views by
 * hand, and each branch ends by attaching a click listener that carries clickHandler and the row's
 * record.
 */
package adapterdelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.billing2.ValueHolder
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.ui.animation.ClickDispatcher
import app.billing5.BillingFormatter
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDate
import app.ui.util.setForegroundHighlight
import app.ui.util.trimOrEmpty
import adapter.ItemViewDelegate
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import http.ViewBindingHolder

/**
 * clickHandler goes into every row's click listener, and module is a val read on each call, so one
 * instance serves exactly one row kind.
 */
class BillingHistoryAdapterDelegate2(
  val clickHandler: ValueHolder,
  val module: Int
) : ItemViewDelegate() {

  /**
   * The slot is fixed at construction: module 0 and any value above 3 fall back to SLOT_7.
   * createViewHolder's cast for that module must match the slot's type.
   */
  val moduleFactory = LazyProvider(when (module) {
    1 -> ModuleFactory.SLOT_5
    2 -> ModuleFactory.SLOT_4
    3 -> ModuleFactory.SLOT_16
    else -> ModuleFactory.SLOT_7
  })

  /**
   * Each cast of moduleFactory.get() throws ClassCastException if the slot gives another type; for
   * example, module 1 uses SLOT_5, which must yield a VehicleResponse. Only module 1 passes
   * parent.context, which PaymentViewHolder keeps for colour lookups at bind time.
   */
  override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = when (module) {
    0 -> FooModuleViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.billing_history_list_item, parent, false),
      moduleFactory.get() as FeedbackResponse
    )
    1 -> PaymentViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.billing_layout_history_payment_row, parent, false),
      moduleFactory.get() as VehicleResponse,
      parent.context
    )
    2 -> BillHistoryModuleViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.billing_history_list_item, parent, false),
      moduleFactory.get() as UserResponse
    )
    else -> DetailModuleViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.billing_history_list_item, parent, false),
      moduleFactory.get() as ReminderResponse
    )
  }

  override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
    return matchesItem(position, items)
  }

  /**
   * Reads items[position] with no bounds check. Each module accepts exactly the class that the
   * matching bindItem branch casts to; for example, module 2 accepts BillHistoryModuleData and
   * branch 2 casts to it. Negative modules fall into the else branch, like 3.
   */
  fun matchesItem(position: Int, items: List<*>): Boolean {
    return when (module) {
      0 -> items[position] is BillHistoryItemModuleData
      1 -> items[position] is BillHistoryModuleData2
      2 -> items[position] is BillHistoryModuleData
      else -> items[position] is DetailScreenController
    }
  }

  override fun bindViewHolder(
    items: ArrayList<*>, position: Int, holder: RecyclerView.ViewHolder,
    payloads: List<*>
  ) {
    // bindItem never reads payloads, so a partial rebind redoes the whole row.
    bindItem(items, position, holder, payloads)
  }

  fun bindItem(
    items: List<*>, position: Int, holder: RecyclerView.ViewHolder,
    payloads: List<*>
  ) {
    when (module) {
      0 -> {
        val vh = holder as FooModuleViewHolder
        val item = items[position] as BillHistoryItemModuleData
        ViewBindingHolder.bind(vh.itemView).apply {
          headers.text =
            reformatDate(item.billHistoryData.transactionDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy", false)
          // Any amount containing CR, in any letter case, is shown as a negative with the marker
          // removed, so "120.50CR" becomes "- 120.50"; other amounts are shown unchanged.
          uri.text = if (item.billHistoryData.amount.contains("CR", true))
            "- " + item.billHistoryData.amount.replace("CR", "", true)
          else item.billHistoryData.amount
          correlationId.text =
            LabelHelper.getLabel(R.string.ML_Due_At) + " " + item.billHistoryData.dueDate
          uri.hide()
          correlationId.hide()
          // Module 1 builds the same DemandResponseScreen listener with 1 as the last argument, so
          // that number separates the two row kinds for the listener.
          payload.setOnClickListener(
            DemandResponseScreen(
              clickHandler,
              item.billHistoryData, 0
            )
          )
        }
      }
      1 -> {
        val vh = holder as PaymentViewHolder
        val moduleData = items[position] as BillHistoryModuleData2
        val itemView = vh.itemView
        val context = vh.context
        // Binds the payment row by hand; the first missing view is reported below
        var missingId = R.id.iconFWArrow
        // missingId is set before each lookup, so when a lookup returns null and the block is left
        // early, it still names the view that failed. iconFWArrow and layoutDetail are only
        // checked for presence and are never used afterwards.
        run bindViews@{
          if (ViewBindings.findChildViewById<IconTextView>(itemView, R.id.iconFWArrow) == null) return@bindViews
          missingId = R.id.imgStatus
          val status = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.imgStatus) ?: return@bindViews
          missingId = R.id.layoutDetail
          if (ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.layoutDetail) == null) return@bindViews
          missingId = R.id.txtTransactionAmount
          val amount = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTransactionAmount) ?: return@bindViews
          missingId = R.id.txtTransactionDate
          val date = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTransactionDate) ?: return@bindViews
          missingId = R.id.txtTransactionStatus
          val statusTxt = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTransactionStatus) ?: return@bindViews
          val view = itemView as LinearLayout
          // Throws NullPointerException when the row's record is null, even though every view was
          // found.
          val billHistoryData = moduleData.billHistoryData!!
          // The date is formatted the same way in both branches. Without a service address,
          // totalAmount is shown, and text that fails to parse is formatted from 0.0. Otherwise
          // the balance is shown through BillingFormatter.
          if (SessionManager.hasNoServiceAddress()) {
            billHistoryData.apply {
              date.text =
                reformatDate(paymentDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy", false)
              amount.text = if (totalAmount.contains("CR", true))
                "- " + totalAmount.replace("CR", "", true)
              else AppUtils2.formatNumber(2, totalAmount.parseDoubleOrDefault(0.0))
            }
          } else {

            billHistoryData.apply {
              date.text =
                reformatDate(paymentDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy", false)
              amount.text =
                BillingFormatter.formatAmount(balance)
            }
          }
          when {
            // Status matching ignores case: "successful" gets the green check and "Failed" the
            // cross. Any other value, such as "Pending", gets the calendar icon in the theme's
            // secondary colour, and all three show the raw status text.
            billHistoryData.status.equals("Successful", true) -> {
              status.setText(R.string.scm_check)
              status.setTextColor(ContextCompat.getColor(context, R.color.icon_color_green))
              statusTxt.text = billHistoryData.status
            }
            billHistoryData.status.equals("Failed", true) -> {
              status.setText(R.string.scm_icon_cross)
              status.setTextColor(ContextCompat.getColor(context, R.color.cross_color))
              statusTxt.text = billHistoryData.status
            }
            else -> {
              status.setText(R.string.scm_calender)
              status.setTextColor(
                UiHelper.resolveThemeColor(
                  view.context,
                  R.attr.scmTextColorSecondary
                )
              )
              statusTxt.text = billHistoryData.status
            }
          }

          view.setForegroundHighlight()
          view.setOnClickListener(DemandResponseScreen(clickHandler, billHistoryData, 1))
          // Returning here skips the throw below, so the throw runs only when a lookup left the
          // block early.
          return
        }
        // The message uses the resource name of the first missing view, for example the ID of
        // txtTransactionDate if that lookup failed.
        throw NullPointerException(
          "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
        )
      }
      2 -> {
        val vh = holder as BillHistoryModuleViewHolder
        val moduleData = items[position] as BillHistoryModuleData
        ViewBindingHolder.bind(vh.itemView).apply {
          headers.text = moduleData.billHistoryData.title
          headers.setTextColor(
            UiHelper.resolveThemeColor(
              vh.itemView.context,
              R.attr.scmTextColorTertiary
            )
          )
          uri.text = moduleData.billHistoryData.totalDue
          correlationId.hide()
          vh.itemView.setForegroundHighlight()
          // The dispatcher gets code 18 here and 23 in the detail branch, and each call passes its
          // own record type.
          vh.itemView.setOnClickListener(
            ClickDispatcher(
              18,
              clickHandler,
              moduleData.billHistoryData
            )
          )
        }
      }
      else -> {
        val vh = holder as DetailModuleViewHolder
        val item = items[position] as DetailScreenController
        ViewBindingHolder.bind(vh.itemView).apply {
          // A null date leaves the header text null, so the header shows empty. Otherwise the date
          // is trimmed and parsed and written back with the same pattern.
          headers.text = item.addressInfo.date?.trimOrEmpty()
            ?.let { reformatDate(it, "dd MMMM, yyyy HH:mm", "dd MMMM, yyyy HH:mm", false) }
          headers.setTextColor(
            UiHelper.resolveThemeColor(
              vh.itemView.context,
              R.attr.scmTextColorTertiary
            )
          )
          // The currency prefix is joined to the raw amount string with no number formatting.
          uri.text = AppUtils.getCurrencyFormat() + item.addressInfo.amount
          correlationId.text = item.addressInfo.billingaddress
          payload.setText(R.string.scm_arrow_right)
          payload.setTextColor(UiHelper.getColor(R.color.md_grey_800))
          vh.itemView.setForegroundHighlight()
          vh.itemView.setOnClickListener(
            ClickDispatcher(
              23,
              clickHandler,
              item.addressInfo
            )
          )
        }
      }
    }
  }
}
