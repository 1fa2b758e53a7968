/*
 * Carries the values for one of several uses, chosen by variant: the views of the service-account
 * layout, or the arguments for one of two dialogs. inflate builds the view variant, and the typed
 * getters cast the untyped fields back. The other constructors fill the same fields with dialog
 * data, which showDialog reads by variant to build and show a fragment. Each getter and branch
 * casts, so it must match the variant the object was built with.
 */
package app.layout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.billing.Placeholder
import app.billing.PaymentDetails
import app.billing2.ActionHandler
import app.billing2.EBillEditFragment
import app.callbacks2.Refreshable
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import login.help.ForgotUsernameSuccessFragment

// Variant 0 holds the inflated views, 3 opens the e-bill edit dialog, any other the forgot-username success dialog.
class ServiceAccountBinding {
    /**
     * Set once by the constructor; decides which casts in the getters and showDialog hold.
     */
    @JvmField
    val variant: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var label: Any? = null

    @JvmField
    var content: Any? = null

    @JvmField
    var extra: Any? = null

    // Variant 0 views: the root, the add-address button, the account list and its refresh layout.
    val root: View get() = primary as View
    /**
     * Same view as root; the view getters hold only for variant 0, as other variants store strings
     * or payment data in these fields.
     */
    val data: View get() = primary as View
    val btnAddNewAddress: SCMButton get() = label as SCMButton
    val callback: RecyclerView get() = content as RecyclerView
    val listener: SwipeRefreshLayout get() = extra as SwipeRefreshLayout
    // The same list and button as read by the profile screen.
    val rvAccInfo: RecyclerView get() = content as RecyclerView
    val signingBtn: SCMButton get() = label as SCMButton
    // Variant 1 (a simple title row): the row's title.
    val titleView: View get() = extra as View

    constructor(primary: ViewGroup, label: TextView, content: ViewGroup, extra: View, variant: Int) {
        this.variant = variant
        this.primary = primary
        this.label = label
        this.content = content
        this.extra = extra
    }

    /**
     * Variant 4 falls to the dialog branch of showDialog with extra left null, so the dialog gets
     * no callback.
     */
    constructor() {
        variant = 4
        primary = ""
        label = ""
        content = ""
    }

    /**
     * The e-bill variant holds the payment details, the customer number and the callback that
     * EBillEditFragment receives.
     */
    constructor(primary: PaymentDetails?, customerNumber: String, eBillEditCallback: ActionHandler) {
        variant = 3
        this.primary = primary
        label = customerNumber
        content = eBillEditCallback
        extra = ""
    }

    fun showDialog(fragmentManager: FragmentManager) {
        when (variant) {
            3 -> {
                val fragment = EBillEditFragment()
                fragment.eBillEditCallback = content as ActionHandler?
                val bundle = Bundle()
                // Throws if primary is null, since the cast is to a non-null PaymentDetails.
                bundle.putString("extra_data", (primary as PaymentDetails).data.toString())
                bundle.putString("EXTRA_CUSTOMER_NUMBER", label as String?)
                fragment.arguments = bundle
                fragment.show(fragmentManager, "ItemSelectionDialogFragment")
            }

            else -> {
                // Here primary is the page title, label the button title and content the message,
                // all read as strings.
                val fragment = ForgotUsernameSuccessFragment()
                val bundle = Bundle()
                bundle.putString("extra_button_title", label as String?)
                bundle.putString("extra_page_title", primary as String?)
                bundle.putString("extra_message", content as String?)
                fragment.arguments = bundle
                fragment.callback = extra as Refreshable?
                fragment.show(fragmentManager, "ForgotUserNameSuccessDialogFragment")
            }
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ServiceAccountBinding {
            val root = inflater.inflate(R.layout.service_account_fragment, parent, false)
            // Tracks the next id to look up, so the exception names the first view not found; if
            // the list is missing, it names rcvServiceAccountList.
            var missingId = R.id.btnAddNewAddress
            val btnAddNewAddress = ViewFinder.findChildViewById(root, R.id.btnAddNewAddress) as SCMButton?
            if (btnAddNewAddress != null) {
                missingId = R.id.rcvServiceAccountList
                val rcvServiceAccountList =
                    ViewFinder.findChildViewById(root, R.id.rcvServiceAccountList) as RecyclerView?
                if (rcvServiceAccountList != null) {
                    missingId = R.id.srlAccounts
                    val srlAccounts = ViewFinder.findChildViewById(root, R.id.srlAccounts) as SwipeRefreshLayout?
                    if (srlAccounts != null) {
                        // The root is cast to RelativeLayout, so the layout's root must be one.
                        return ServiceAccountBinding(root as RelativeLayout, btnAddNewAddress,
                            rcvServiceAccountList, srlAccounts, 0
                        )
                    }
                }
            }
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
