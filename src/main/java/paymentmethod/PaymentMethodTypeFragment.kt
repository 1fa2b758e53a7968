/*
 * Shows one text row per payment method kind under a back-arrow toolbar. Each row gets its label
 * from LabelHelper, and a tap sends that row's type key to the host activity.
 */
package paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.sync.LabelHelper
import app.payment2.BasePaymentActivity
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Lets the user pick the kind of payment method to add. The host activity opens the form of the
 * kind picked.
 */
class PaymentMethodTypeFragment : BaseFragment() {

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(LabelHelper.getResourceLabel(R.string.ml_add_payment_method))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_payment_method_type, container, false)
        // The view id, label and type key of each row must belong together, since the key is all
        // the activity receives; a tap on tvTypeBank passes "BANK".
        bindType(view, R.id.tvTypeCard, R.string.ML_card, "CARD")
        bindType(view, R.id.tvTypeBank, R.string.ML_Bank, "BANK")
        bindType(view, R.id.tvTypePaypal, R.string.ML_Paypal, "PAYPAL")
        bindType(view, R.id.tvTypeVenmo, R.string.ML_Venmo, "VENMO")
        bindType(view, R.id.tvTypeGooglePay, R.string.ML_GooglePay, "GOOGLE_PAY")
        return view
    }

    private fun bindType(view: View, id: Int, label: Int, type: String) {
        // A layout without the id leaves row null, and the next line then throws.
        val row = view.findViewById<SCMTextView>(id)
        row.text = LabelHelper.getResourceLabel(label)
        // Because of the as? cast, a tap does nothing when the fragment has no activity or its
        // activity is not a BasePaymentActivity.
        row.setOnClickListener { (activity as? BasePaymentActivity)?.onPaymentMethodTypeSelected(type) }
    }
}
