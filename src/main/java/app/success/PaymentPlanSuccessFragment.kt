/*
 * Shows a payment plan result as a full-screen dialog that the user cannot cancel. The fields
 * start from resource defaults when the fragment is constructed. onViewCreated then overwrites
 * them from the argument bundle and rebuilds the review item list from its JSON string. The color
 * and the icon change only when their keys are present. The labels fall back to empty strings, and
 * the action label keeps the localized Done text.
 */
package app.success

import app.review.ReviewItemJson
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import app.ui.BaseDialogFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.success.model.ReviewItem
import org.json.JSONArray

class PaymentPlanSuccessFragment : BaseDialogFragment() {

    private var statusColor: Int = GlobalAccess.appContext.getColor(R.color.icon_color_green)
    private var statusIconCode: String = GlobalAccess.appContext.getString(R.string.scm_check)
    private var transactionStatusLabel = ""
    private var transactionId = ""
    private var transactionMessage = ""
    private var actionLabel: String = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
    private val items = ArrayList<ReviewItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, so that the title-less
        // theme applies to it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_plan_success, container, false)
    }

    override fun onDestroyView() { super.onDestroyView() }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Back presses and outside taps both stay inside the dialog, so only code can close
            // it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // This runs in onStart, after the dialog and its window exist, so the window can be
            // stretched to fill the screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            if (bundle.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                statusColor = bundle.getInt("com.pelnelio.scm_STATUS_COLOR")
            }

            if (bundle.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                // The default passed to getString also covers a key that is stored with a null
                // value.
                statusIconCode = bundle.getString("com.pelnelio.scm_STATUS_ICON_CODE", statusIconCode)
            }

            transactionStatusLabel = bundle.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "")
            transactionId = bundle.getString("com.pelnelio.scm_TRANSACTION_ID", "")
            transactionMessage = bundle.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "")
            actionLabel = bundle.getString("com.pelnelio.scm_ACTION_LABEL", actionLabel)

            // When the key is absent, "[]" is parsed, which yields an empty item list.
            val itemsString: String = bundle.getString("com.pelnelio.scm_ITEMS", JSONArray().toString())
            // Clearing first keeps the items from doubling when the view is created again for the
            // same instance.
            items.clear()
            items.addAll(ReviewItemJson.parseReviewItems(itemsString))
        }

        // The properties are set inside apply, before build, so the background takes the current
        // status color.
        val drawable = DrawableBuilder().apply { properties.shape = 1;properties.solidColor = statusColor }.build()

        // The inflated view is never bound, so there is nothing to populate.
    }


}
