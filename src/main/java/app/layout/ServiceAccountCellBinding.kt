/*
 * Looks up every row view once, when the object is constructed, by searching the given root for
 * each id in declaration order. The class is open, so a subclass passes its root to this
 * constructor and inherits the found views. These initializers run before any subclass constructor
 * code. Because the lookups are not repeated, views added to or replaced under root afterwards are
 * not seen.
 */
package app.layout

import android.view.View
import android.widget.TextView
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

// The views of one service account row (service_account_list_cell), found by id in the row root.
open class ServiceAccountCellBinding(val root: View) {
    /**
     * Each property is declared non-null, so root must contain every listed id when this object is
     * built.
     */
    val rootLayout: View = ViewFinder.findChildView(root, R.id.rootLayout)
    val setActive: View = ViewFinder.findChildView(root, R.id.setActive)
    /**
     * tvSwitchAccount and tvDefault are declared as SCMTextView, while the rest are TextView or
     * View, so these two need that widget class in the layout.
     */
    val tvSwitchAccount: SCMTextView = ViewFinder.findChildView(root, R.id.tvSwitchAccount)
    val tvDefault: SCMTextView = ViewFinder.findChildView(root, R.id.tvDefault)
    val tvAccountType: TextView = ViewFinder.findChildView(root, R.id.tvAccountType)
    val lblMyAccount: TextView = ViewFinder.findChildView(root, R.id.lblMyAccount)
    val lblUserRole: TextView = ViewFinder.findChildView(root, R.id.lblUserRole)
    val tvUserRole: TextView = ViewFinder.findChildView(root, R.id.tvUserRole)
    val lblServiceAddress: TextView = ViewFinder.findChildView(root, R.id.lblServiceAddress)
    val tvAccountNumber: TextView = ViewFinder.findChildView(root, R.id.tvAccountNumber)
    val tvAccountNumberHeader: TextView = ViewFinder.findChildView(root, R.id.tvAccountNumberHeader)
    val tvAccountName: TextView = ViewFinder.findChildView(root, R.id.tvAccountName)
    val tvServiceAddress: TextView = ViewFinder.findChildView(root, R.id.tvServiceAddress)
    val tvEmail: TextView = ViewFinder.findChildView(root, R.id.tvEmail)
    val tvPhoneNumber: TextView = ViewFinder.findChildView(root, R.id.tvPhoneNumber)
    val tvMeterNumber: TextView = ViewFinder.findChildView(root, R.id.tvMeterNumber)
    val tvPaymentType: TextView = ViewFinder.findChildView(root, R.id.tvPaymentType)
    val tvMailingAddress: TextView = ViewFinder.findChildView(root, R.id.tvMailingAddress)
    val tvMailingCity: TextView = ViewFinder.findChildView(root, R.id.tvMailingCity)
    val tvMailingState: TextView = ViewFinder.findChildView(root, R.id.tvMailingState)
    val tvMailingZipCode: TextView = ViewFinder.findChildView(root, R.id.tvMailingZipCode)
    /**
     * tvRole and lblRole are separate views from tvUserRole and lblUserRole.
     */
    val tvRole: TextView = ViewFinder.findChildView(root, R.id.tvRole)
    val lblRole: TextView = ViewFinder.findChildView(root, R.id.lblRole)
    val tvCustomerName: TextView = ViewFinder.findChildView(root, R.id.tvCustomerName)
    val lblMailingAddress: TextView = ViewFinder.findChildView(root, R.id.lblMailingAddress)
    val lblBillType: TextView = ViewFinder.findChildView(root, R.id.lblBillType)
    val tvPaperlessBillingStatus: TextView = ViewFinder.findChildView(root, R.id.tvPaperlessBillingStatus)
}
