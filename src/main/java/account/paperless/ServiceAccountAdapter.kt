/*
 * Shows a user's linked service accounts in a RecyclerView, plus one trailing row that offers to
 * link another account. getItemViewType and getItemCount together make the last position the
 * action row, so account rows line up one-to-one with serviceAccountList indexes. Each account row
 * shows labels, account, contact, meter and mailing details. It also shows a customer name taken
 * from customersById, and either a default badge or a make-default action. Row clicks go to the
 * shared ProfileViewListener. The host is read when a holder is created and the listener when a
 * row is bound, so both should be set before the adapter is attached.
 */
package account.paperless

import accountinfo.MailingAddress
import accountinfo.ProfileListItem
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickHandler
import app.outage.click.ClickHandler as OutageClickHandler
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import app.ui.DispatchClickListener
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.util.StringUtils
import app.layout.ServiceAccountCellBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.text.StringFormat
import serviceaccount.ServiceAccountHost
import java.util.Locale

/**
 * Takes the account rows and a map of mailing details keyed by customer id. The map may lack an
 * entry for a row's customer id.
 */
class ServiceAccountAdapter(
    activity: FragmentActivity,
    private val serviceAccountList: ArrayList<ProfileListItem>,
    private val customersById: HashMap<String, MailingAddress>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Exposed so view holders can reach a Context through their adapter, as bindAddressHolder does
     * for the theme color.
     */
    val context: Context = activity
    private val mInflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Handed to each TextViewHolder when it is created, so changing it later does not reach
     * existing holders.
     */
    var host: ServiceAccountHost? = null
    private val itemViewType = 1
    private val addViewType = 2
    /**
     * Fixed at true, so the trailing action row is always part of the count and the type mapping.
     */
    private val showAddButton = true

    var listener: ProfileViewListener? = null

    override fun getItemViewType(position: Int): Int {
        // With 3 accounts, itemCount is 4, so position 3 is the add row and positions 0 to 2 are
        // account rows.
        return if (showAddButton && position == itemCount - 1) addViewType else itemViewType
    }

    // The last row holds the "link account" action, so at least one row is always shown.
    override fun getItemCount(): Int {
        var count = 1
        // With an empty list the count stays 1, and position 0 becomes the add row because it is
        // also itemCount - 1.
        if (showAddButton && serviceAccountList.isNotEmpty()) count = 1 + serviceAccountList.size
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Account rows never include the trailing position, so position can index
        // serviceAccountList directly.
        if (holder is AddressViewHolder) {
            bindAddressHolder(holder, position, listener)
        } else if (holder is TextViewHolder) {
            val addHolder: TextViewHolder = holder
            val tvLabel = addHolder.binding.tvLabel as SCMTextView
            tvLabel.hide()
            tvLabel.text = LabelHelper.getResourceLabel(R.string.ML_PLUS_LINK_ACCOUNT)
            tvLabel.setOnClickListener(OutageClickHandler(addHolder, 24))
        }
    }

    private fun bindAddressHolder(
        holder: AddressViewHolder,
        position: Int,
        listener: ProfileViewListener?
    ) {
        // Position is a direct list index here, because the add row always sits after the last
        // account.
        val data = serviceAccountList[position]
        // This may be null when no mailing entry exists for the customer id. The value is passed
        // on to the click listener and to the name formatting below.
        val mailingInfo: MailingAddress? = customersById.get(data.customerId)
        val binding: ServiceAccountCellBinding = holder.binding
        binding.tvAccountType.textSize =
            AppUtils.getIntegerResource(R.integer.int_12).toFloat()
        val accountType =
            if (isInvalidText(data.accountType)) (if (data.accountTypeId == 1) AppUtils.getMessageById(R.string.ML_MyAccount_MyHome) else AppUtils.getMessageById(
                R.string.ML_MyAccount_MyBusiness
            )) else data.accountType

        binding.lblMyAccount.text = LabelHelper.getResourceLabel(R.string.ML_My_Account)
        binding.lblUserRole.text = LabelHelper.getResourceLabel(R.string.ML_Role)
        binding.tvUserRole.text = data.userRole
        val rootLayout = binding.rootLayout
        val setActive = binding.setActive
        val tvSwitchAccount: SCMTextView = binding.tvSwitchAccount
        // Recycled holders may have been bound to the other kind of account, so each branch resets
        // the badge, the switch label and the foreground that the other branch may have changed.
        if (data.isDefault) {
            // Builds the default badge drawable with shape 0, a corner radius of 100 and a fill
            // color resolved from the theme's listIconColor attribute.
            val builder: DrawableBuilder = DrawableBuilder()
            builder.properties.shape = 0
            builder.cornerRadius(100)
            builder.properties.solidColor = AppUtils2.resolveThemeColor(
                holder.adapter.context,
                R.attr.listIconColor
            )
            setActive.setBackground(builder.build())
            setActive.show()
            tvSwitchAccount.hide()
            binding.tvDefault.setText(LabelHelper.getResourceLabel(R.string.ML_Default))
            rootLayout.setForeground(ColorDrawable(Color.TRANSPARENT))
            // Clears any click handler that an earlier binding may have left on this recycled
            // view.
            binding.tvDefault.setOnClickListener(null)
        } else {
            setActive.hide()
            tvSwitchAccount.hide()
            rootLayout.setForeground(ColorDrawable(Color.TRANSPARENT))
            tvSwitchAccount.setText(LabelHelper.getResourceLabel(R.string.ML_Make_Default))

            tvSwitchAccount.setTextColor(Color.parseColor(UiHelper.getThemeColor()))
            AppUtils.underlineText(tvSwitchAccount)
            // Captures this row's item and the listener, so the click acts on the account shown in
            // this row when it was bound.
            tvSwitchAccount.setOnClickListener(
                ClickHandler(
                    15,
                    listener,
                    data
                )
            )
        }

        binding.lblServiceAddress.text = LabelHelper.getResourceLabel(R.string.ML_SERVICE_ADDRESS)
        binding.tvAccountNumber.text = StringFormat.concat("#", data.accountNumber)
        binding.tvAccountNumberHeader.text = StringFormat.concat("#", data.accountNumber)
        binding.tvAccountNumberHeader.hide()


        binding.tvAccountName.text = data.accountName
        binding.tvServiceAddress.text = trimOrEmpty(data.serviceAddress)
        binding.tvEmail.text = trimOrEmpty(data.emailId)
        binding.tvPhoneNumber.text = AppUtils.formatPhoneText(trimOrEmpty(data.phoneNumber))
        binding.tvMeterNumber.text = trimOrEmpty(data.meterNumber)
        val isPrePaid: Int = data.paymentType
        // Only 0 maps to the prepaid label; any other value, including negative or unknown codes,
        // shows the postpaid label.
        when (isPrePaid) {
            0 -> binding.tvPaymentType.text =
                LabelHelper.getResourceLabel(R.string.ML_Prepaid)
            else -> binding.tvPaymentType.text =
                LabelHelper.getResourceLabel(R.string.ML_Postpaid)
        }
        binding.tvMailingAddress.text = trimOrEmpty(data.mailingAddress)
        binding.tvMailingCity.text = trimOrEmpty(data.mailingCity)
        binding.tvMailingState.text = trimOrEmpty(data.mailingState)
        binding.tvMailingZipCode.text = trimOrEmpty(data.mailingZipCode)
        binding.tvRole.hide()
        binding.lblRole.hide()
        holder.itemView.setForegroundHighlight()
        // The whole row dispatches to the listener with both the account item and its mailing
        // details, which may be null.
        holder.itemView.setOnClickListener(
            DispatchClickListener(
                listener,
                data,
                mailingInfo,
                11
            )
        )

        // Capitalize the first letter of every word of the customer name.
        val customerName: String = trimOrEmpty(mailingInfo?.communicationAddress)
        val tokens: MutableList<String> = customerName.split(" ").toMutableList()
        var finalName: String = ""
        for (token in tokens) {
            var value: String = token
            if (value.isNotEmpty()) {
                value =
                    if (value.get(0).isLowerCase()) (value.get(0).uppercase(Locale.getDefault())) + value.substring(
                        1
                    ) else value
            }
            finalName = StringUtils.concat(finalName, value, " ")
        }
        binding.tvCustomerName.text = finalName
        // Writes the formatted name back into the list item, so later clicks on this row carry the
        // display form of the name.
        data.customerName = binding.tvCustomerName.text.toString()

        binding.lblMailingAddress.text = LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_div_MailAdd)
        binding.lblBillType.text = LabelHelper.getResourceLabel(R.string.ML_BillType)
        binding.lblBillType.hide()

        when {
            // Status 1 shows the paperless enrolment label and 0 the paper label. Any other value
            // falls through to the label for both bill types.
            data.paperlessBillingStatus == "1".toInt() -> binding.tvPaperlessBillingStatus.text =
                LabelHelper.getResourceLabel(R.string.ML_Enroll_in_Paperless)
            data.paperlessBillingStatus == "0".toInt() -> binding.tvPaperlessBillingStatus.text =
                LabelHelper.getResourceLabel(R.string.ML_Enrolled_in_Paper)
            else -> binding.tvPaperlessBillingStatus.text =
                LabelHelper.getResourceLabel(R.string.ML_Enrolled_in_BothBillType)
        }
        binding.tvPaperlessBillingStatus.hide()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == itemViewType) {

            val itemView: View =
                mInflater.inflate(R.layout.service_account_list_cell, parent, false)

            // Passes the adapter itself so the holder can reach context during binding.
            return AddressViewHolder(this, itemView)
        } else {
            val itemView: View = mInflater.inflate(R.layout.simple_list_item_1, parent, false)
            // Every non-account view type gets the plain one-line layout used for the link-account
            // action.
            return TextViewHolder(itemView, host)
        }
    }


}
