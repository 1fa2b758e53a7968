/*
 * Binds a list of profile items to account-information rows in a RecyclerView. The list size sets
 * the row count. Each bind reads the item at its position, fills the labels, picks orange or blue
 * styling from the utility type and shows the item's selected flag. Four tappable parts of each
 * row get a ProfileItemClickListener built from the holder, item, position and an action code from
 * 0 to 3. New rows are inflated from a layout and given the adapter's listener and context.
 */
package app.lannetra.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import accountinfo.ProfileListItem
import app.cache.sync.LabelHelper
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import app.text.StringFormat

class AccountInfoAdapter(itemView: FragmentActivity, val mList: ArrayList<ProfileListItem>, val listener: ProfileActionHandler) :
    RecyclerView.Adapter<AccountInfoViewHolder>() {
    /**
     * The activity passed as itemView doubles as the context handed to every holder this adapter
     * creates.
     */
    val context: Context = itemView

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: AccountInfoViewHolder, position: Int) {
        val ItemsViewModel = mList.get(position)

        // Both link labels are looked up by resource, wrapped in a Spannable and shown bold on
        // each bind.
        val mall: String = LabelHelper.getResourceLabel(R.string.ML_ViewPlans)
        val word: Spannable = SpannableString(mall)
        word.setSpan(0, 0, mall.length, 0)

        holder.binding.tvViewPlan.text = word
        holder.binding.tvViewPlan.typeface = Typeface.DEFAULT_BOLD

        val mall1: String = LabelHelper.getResourceLabel(R.string.ML_VIEW_CONTRACT)
        val word1: Spannable = SpannableString(mall1)
        word1.setSpan(0, 0, mall1.length, 0)

        holder.binding.tvViewContractDetails.text = word1
        holder.binding.tvViewContractDetails.typeface = Typeface.DEFAULT_BOLD

        holder.binding.rbUpdateAccount.typeface = Typeface.DEFAULT_BOLD
        holder.binding.tvCustomerName.typeface = Typeface.DEFAULT_BOLD
        holder.binding.rbUpdateAccount.text =    "#" + ItemsViewModel.accountNumber
        holder.binding.tvCustomerName.text =    ItemsViewModel.customerName
        // Address parts are joined with single spaces into one line.
        holder.binding.tvAddress1.text = StringFormat.join(" ", ItemsViewModel.address)

        val utilityType = ItemsViewModel.utilityType
        // The test trims and ignores case, so " Gas meter" gets the orange gas styling; a null
        // type, "Power" or any other value gets the blue power styling.
        if (utilityType != null && utilityType.trim().startsWith("gas", true)) {
            holder.binding.root.setBackgroundColor(holder.context.resources.getColor(R.color.orange))
            holder.binding.ivUtilityIcon.text = holder.context.resources.getString(R.string.scm_compare_gas)
            holder.binding.ivUtilityIcon.setTextColor(holder.context.resources.getColor(R.color.orange))
        } else {
            holder.binding.root.setBackgroundColor(holder.context.resources.getColor(R.color.blue))
            holder.binding.ivUtilityIcon.text = holder.context.resources.getString(R.string.scm_compare_power)
            holder.binding.ivUtilityIcon.setTextColor(holder.context.resources.getColor(R.color.blue))
        }

        holder.binding.tvUtilityType.text = " " + ItemsViewModel.utilityType
        holder.binding.tvAddress2.text = ItemsViewModel.address2
        // The delivery method text is cleared on each bind.
        holder.binding.tvBillDeliveryMethod.text = ""

        // Text that isValidText rejects shows as N/A instead.
        if (isValidText(ItemsViewModel.statusDate))
            holder.binding.tvStatusDate.text = ItemsViewModel.statusDate
        else
            holder.binding.tvStatusDate.text = "N/A"

        holder.binding.tvConcessionStatus.text = ItemsViewModel.concessionStatus

        // Both branches set the radio check and the icon colour, so a recycled row never keeps the
        // previous item's state.
        if (ItemsViewModel.selected) {
            holder.binding.rbUpdateAccount.isChecked = true
            holder.binding.ivBillDelivery.setTextColor(holder.context.resources.getColor(R.color.white, null))
        } else {
            holder.binding.ivBillDelivery.setTextColor(holder.context.resources.getColor(R.color.black, null))
            holder.binding.rbUpdateAccount.isChecked = false
        }

        if (isValidText(ItemsViewModel.deliveryDestination))
            holder.binding.tvDeliveryDestination.text = ItemsViewModel.deliveryDestination
        else
            holder.binding.tvDeliveryDestination.text = "N/A"

        // An invalid CUID clears the field, so on a recycled row the earlier text is not left in
        // place.
        if (isValidText(ItemsViewModel.cuid)) {
            holder.binding.tvCuid.text = ItemsViewModel.cuid
        } else {
            holder.binding.tvCuid.text = ""
        }

        // Listeners are rebuilt on each bind so they hold the current item and position; the last
        // argument tells which part was tapped: header 0, bill delivery 1, delete 2, view plan 3.
        holder.binding.layCellHeader.setOnClickListener(
            ProfileItemClickListener(
                holder,
                ItemsViewModel, position, 0
            )
        )

        holder.binding.ivBillDelivery.setOnClickListener(
            ProfileItemClickListener(
                holder,
                ItemsViewModel, position, 1
            )
        )

        holder.binding.ivDelete.setOnClickListener(
            ProfileItemClickListener(
                holder,
                ItemsViewModel, position, 2
            )
        )

        holder.binding.tvViewPlan.setOnClickListener(
            ProfileItemClickListener(
                holder,
                ItemsViewModel, position, 3
            )
        )
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountInfoViewHolder {
        // Inflate Layout
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.myaccount_account_information_row,
                parent, false
            )
        return AccountInfoViewHolder(view, listener, context)
    }
}
