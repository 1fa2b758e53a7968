/*
 * Holds one account-information row and resolves all of its child views once, when the holder is
 * built. The init block looks up each child by id in a fixed order and casts it to its widget
 * type. It then passes the views it keeps to an AccountInfoRowBinding, which the adapter reads. If
 * any lookup finds nothing, construction ends with a NullPointerException that names that id's
 * resource. The callback and context are stored alongside for use with the row.
 */
package app.lannetra.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.layout.AccountInfoRowBinding
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R.id as ViewIds
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView

class AccountInfoViewHolder(itemView: View, val callback: ProfileActionHandler, val context: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set exactly once in init; it is either complete or the constructor throws.
     */
    val binding: AccountInfoRowBinding

    init {
        // Every child of the row is looked up; the first missing one is reported by its resource name
        var id = ViewIds.arrow_myaccount
        // The labelled run block returns null as soon as a lookup finds no view and skips the
        // rest; the elvis after the block turns that null into the exception.
        binding = run bind@{
            // The nullable cast lets a missing view reach the elvis as null; a view of another
            // type fails the cast with ClassCastException instead.
            val arrowMyaccount = ViewFinder.findChildViewById(itemView, id) as IconTextView? ?: return@bind null
            id = ViewIds.cellheader
            val cellheader = ViewFinder.findChildViewById(itemView, id) as LinearLayout? ?: return@bind null
            id = ViewIds.container
            // This view is only checked for presence and is not kept in the binding.
            ViewFinder.findChildViewById(itemView, id) as LinearLayout? ?: return@bind null
            id = ViewIds.iv_Bill_Delivery
            val ivBillDelivery = ViewFinder.findChildViewById(itemView, id) as IconTextView? ?: return@bind null
            id = ViewIds.iv_delete
            val ivDelete = ViewFinder.findChildViewById(itemView, id) as IconTextView? ?: return@bind null
            id = ViewIds.layCellHeader
            val layCellHeader = ViewFinder.findChildViewById(itemView, id) as RelativeLayout? ?: return@bind null
            id = ViewIds.lbl_CUID
            val lblCuid = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.lbl_concession_status
            val lblConcessionStatus = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.lbl_delivery_destination
            val lblDeliveryDestination = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.lbl_status
            // Like container, the status, status-date and utility-type labels are only checked for
            // presence.
            ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.lbl_status_date
            ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.lbl_Utility_Type
            ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.rb_updateAccount
            val rbUpdateAccount = ViewFinder.findChildViewById(itemView, id) as SCMRadioButton? ?: return@bind null
            id = ViewIds.rl_Concession_Status
            val rlConcessionStatus = ViewFinder.findChildViewById(itemView, id) as RelativeLayout? ?: return@bind null
            id = ViewIds.tv_Address1
            val tvAddress1 = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_Address2
            val tvAddress2 = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_BillDeliveryMethod
            val tvBillDeliveryMethod = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_CUID
            val tvCuid = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_concession_status
            val tvConcessionStatus = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_Customer_name
            val tvCustomerName = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_status
            val tvStatus = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_status_date
            val tvStatusDate = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_Utility_Type
            val tvUtilityType = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_view_contract_details
            val tvViewContractDetails = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            id = ViewIds.tv_view_plan
            val tvViewPlan = ViewFinder.findChildViewById(itemView, id) as SCMTextView? ?: return@bind null
            // The root itself must be a CardView, and the arguments must stay in the order of the
            // binding constructor's parameters.
            AccountInfoRowBinding(
                itemView as CardView, arrowMyaccount, cellheader,
                ivBillDelivery, ivDelete, layCellHeader, lblCuid, lblConcessionStatus,
                lblDeliveryDestination, rbUpdateAccount, rlConcessionStatus, tvAddress1, tvAddress2,
                tvBillDeliveryMethod, tvCuid, tvConcessionStatus, tvCustomerName, tvStatus,
                tvStatusDate, tvUtilityType, tvViewContractDetails, tvViewPlan
            )
        } ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }
}
