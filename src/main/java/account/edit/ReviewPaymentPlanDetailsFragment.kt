/*
 * Shows a payment-plan review step: a list of review items parsed from a JSON string argument, an
 * amount prefixed by the currency format, terms text and Next/Back buttons. onAttach resolves the
 * ReviewCallback from the parent fragment or else the hosting context. onCreateView looks up every
 * required view, builds the binding and throws if any view is missing. onViewCreated then fills
 * those views from the arguments and wires clicks through ReviewCallbackClickListener.
 */
package account.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MixedItemAdapter
import app.db.schema.FragmentOutageListBinding
import app.billing4.BillingViewModel
import androidx.lifecycle.ViewModelProvider
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.setForegroundHighlight
import app.review.ReviewItemJson
import adapterdelegates.BillingDelegateAdapter
import adapter.ViewTypeRegistry
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.success.model.ReviewItem
import app.stepper.PaymentStepView
import app.layout.ButtonBarBinding
import org.json.JSONArray
import ui.modules.ReviewItemData

class ReviewPaymentPlanDetailsFragment : BaseFragment(), PaymentStepView {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Assigned only in onCreateView, so any access before that returns throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOutageListBinding

    /**
     * Stays null when neither the parent fragment nor the context implements ReviewCallback.
     */
    var callback: ReviewCallback? = null

    /**
     * Cleared before refilling in onViewCreated, so recreating the view does not duplicate
     * entries.
     */
    private val reviewItems = arrayListOf<ReviewItem>()
    private var amount: String = ""

    override val title: String
        get() = "Plan details and installment dates"
    override fun getToolbarConfig(): ToolbarConfig? =
         null

    fun clearSelection() {
    }

    override fun initViewModel() {
        (ViewModelProvider(this)[BillingViewModel::class.java])
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes precedence over the hosting context.
        callback = (parentFragment as? ReviewCallback) ?: (context as? ReviewCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): android.view.View {
        // Inflated without a parent container, so the root's XML layout params are not resolved
        // against one.
        val root = inflater.inflate(R.layout.fragment_enroll_payment_plan_review_details, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.bottomCTA
        // Lookups run in a fixed order. The first one that returns null skips all later ones and
        // falls through to the throw below.
        val bottomCTAView = ViewFinder.findChildViewById<android.view.View>(root, R.id.bottomCTA)
        if (bottomCTAView != null) {
            val bottomCTA = ButtonBarBinding.bind(bottomCTAView)
            // The root must be a NestedScrollView or this cast throws. The same view fills both
            // the root and the scroll-view slots of the binding.
            val scrollView = root as NestedScrollView
            missingId = R.id.rcvReviewItems
            val rcvReviewItems = ViewFinder.findChildViewById(root, R.id.rcvReviewItems) as RecyclerView?
            if (rcvReviewItems != null) {
                missingId = R.id.tncAgreement
                val tncAgreement = ViewFinder.findChildViewById(root, R.id.tncAgreement) as SCMTextView?
                if (tncAgreement != null) {
                    missingId = R.id.tncContainer
                    val tncContainer = ViewFinder.findChildViewById(root, R.id.tncContainer) as LinearLayout?
                    if (tncContainer != null) {
                        missingId = R.id.tvAmount
                        val tvAmount = ViewFinder.findChildViewById(root, R.id.tvAmount) as SCMTextView?
                        if (tvAmount != null) {
                            missingId = R.id.tvMessage
                            val tvMessage = ViewFinder.findChildViewById(root, R.id.tvMessage) as SCMTextView?
                            if (tvMessage != null) {
                                missingId = R.id.tvTnC
                                val tvTnC = ViewFinder.findChildViewById(root, R.id.tvTnC) as SCMTextView?
                                if (tvTnC != null) {
                                    // Reached only after every lookup has succeeded, so all views
                                    // passed in are non-null.
                                    binding = FragmentOutageListBinding(
                                        scrollView,
                                        bottomCTA,
                                        scrollView,
                                        rcvReviewItems,
                                        tncAgreement,
                                        tncContainer,
                                        tvAmount,
                                        tvMessage,
                                        tvTnC,
                                        10,
                                    )
                                    return scrollView
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns missingId into a readable
        // resource name for the exception message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {

        // When arguments or the key are missing, an empty JSON array string is parsed instead of
        // null.
        val emptyJson = JSONArray().toString()
        val items = arguments?.getString("com.pelnelio.scm.REVIEW_ITEMS", emptyJson) ?: emptyJson

        reviewItems.clear()
        reviewItems += ReviewItemJson.parse(items)

        // A missing amount leaves tvAmount showing only the currency prefix.
        amount = arguments?.getString("com.pelnelio.scm.KEY_AMOUNT", "") ?: ""

        LinearLayoutManager(context).also {
            binding.rcvReviewItems.layoutManager = it
        }
        binding.bottomCTA.btnSubmit.text = getLabel(R.string.ML_UserRegistration_Btn_Next)
        binding.bottomCTA.btnCancel.text = getLabel(R.string.ML_Common_Navigation_back)
        // Ids 0, 1 and 2 let the shared ReviewCallbackClickListener tell apart Next, Back and
        // terms clicks.
        binding.bottomCTA.btnSubmit.setOnClickListener(ReviewCallbackClickListener(this, 0))
        binding.bottomCTA.btnCancel.setOnClickListener(ReviewCallbackClickListener(this, 1))

        binding.tvTnC.setForegroundHighlight()
        binding.tvTnC.setOnClickListener(ReviewCallbackClickListener(this, 2))

        // Each ReviewItem is wrapped in ReviewItemData, and view type 1 is registered to a
        // BillingDelegateAdapter for rendering.
        val adapter = MixedItemAdapter(
            reviewItems.map {
                ReviewItemData(it)
            },
            reg = ViewTypeRegistry().apply {
                register(1, BillingDelegateAdapter(6))
            }
        )
        binding.rcvReviewItems.adapter = adapter

        // Plain concatenation with no separator. For example, a currency format of "$" and an
        // amount of "120.00" show "$120.00".
        binding.tvAmount.text = AppUtils.getCurrencyFormat() + amount
    }
}
