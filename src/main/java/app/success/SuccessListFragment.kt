/*
 * A full-screen fragment version of the success screen, with no toolbar configuration.
 * onViewCreated reads the same Bundle keys as SuccessFragment except the note, auto-pay and
 * log-out ones. It then builds an oval status icon, fills the binding and lists the review items.
 * Its action button, like refreshHomeScreen, clears the task stack and opens DashboardActivity,
 * rather than dismissing anything.
 */
package app.success

import app.review.ReviewItemJson
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.success.model.ReviewItem
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.layout.FragmentSuccessBinding
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import app.ui.util.clearStackAndMoveTo
import ui.modules.ReviewItemCopyData
import adapter.ViewTypeRegistry
import adapter.MixedItemAdapter
import adapterdelegates.BillingDelegateAdapter
import org.json.JSONArray

class SuccessListFragment: BaseFragment() {
companion object{
    @JvmField
    val DEFAULT_VALUE: Int = 0

}

    /**
     * Green check defaults, kept when the arguments lack the colour or icon key.
     */
    var statusColor: Int = GlobalAccess.appContext.getColor(R.color.icon_color_green)
    var statusIconCode: String = GlobalAccess.appContext.getString(R.string.scm_check)
    var transactionStatusLabel: String = ""
    var transactionId: String = ""
    var transactionMessage: String = ""
    private var actionLabel: String = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
    private val items: ArrayList<ReviewItem> = ArrayList()
    private var binding: FragmentSuccessBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSuccessBinding.inflate(inflater, parent)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not held. The binding!! calls below assume they run
        // only while the view exists.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Without arguments every field keeps its default and the list stays empty.
        arguments?.let {

            // getInt would return 0 for a missing key, so the green default survives only because
            // of this check.
            if (it.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                statusColor = it.getInt("com.pelnelio.scm_STATUS_COLOR")
            }
            if (it.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                statusIconCode = it.getString("com.pelnelio.scm_STATUS_ICON_CODE", statusIconCode)
            }
            transactionStatusLabel = it.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "")

            transactionId = it.getString("com.pelnelio.scm_TRANSACTION_ID", "")
            transactionMessage = it.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "")
            actionLabel = it.getString("com.pelnelio.scm_ACTION_LABEL", actionLabel)

            // Defaults to an empty JSON array so that parsing yields no items instead of meeting a
            // missing string. Clearing first keeps repeated calls from duplicating entries.
            val jsonItems = it.getString("com.pelnelio.scm_ITEMS", JSONArray().toString())

            items.clear()
            items.addAll(ReviewItemJson.parseReviewItems(jsonItems))
        }

        val statusIcon = DrawableBuilder().apply {
            this.properties.apply {
                shape = GradientDrawable.OVAL
                solidColor = statusColor
            }
        }.build()

        binding!!.apply {
            iconView.background = statusIcon
            iconView.text = statusIconCode
            statusLabel.text = transactionStatusLabel
            transactionIdView.text = transactionId
            // Set as plain text, unlike SuccessFragment, so any HTML markup in the message appears
            // literally.
            transactionMessageView.text = transactionMessage
            actionButton.text = actionLabel
        }


        val mainLayoutManager = LinearLayoutManager(context)
         binding!!.recyclerView.layoutManager = mainLayoutManager

         binding!!.apply {
             actionButton.setOnClickListener {
                // Called through the nullable context, so a tap after the fragment is detached
                // does nothing.
                context?.clearStackAndMoveTo<DashboardActivity>()
             }
        }

        // Each review item is wrapped in ReviewItemCopyData. Type 1, handled by
        // BillingDelegateAdapter(7), is the adapter's only registered view type.
        val localItems = ArrayList<ReviewItemCopyData>()
        items.forEach{
            localItems.add(ReviewItemCopyData(it))
        }
        val registry = ViewTypeRegistry()
        registry.register(
            1,
            BillingDelegateAdapter(7)
        )
        val accountListAdapter = MixedItemAdapter(localItems,registry )
        binding!!.recyclerView.adapter = accountListAdapter
    }

    override fun getToolbarConfig(): ToolbarConfig? {

        return null


    }

    /**
     * Opens the home screen afresh, with the screens above it cleared.
     */
    fun refreshHomeScreen() {
        // Does nothing when the fragment has no context, for example after it is detached.
        context?.clearStackAndMoveTo<DashboardActivity>()
    }

    /**
     * Both are left empty, so refresh and retry requests from the base class have no effect on
     * this screen, which loads no data of its own.
     */
    override fun onRefreshData() {
    }

    override fun onRetryLoad() {
    }
}
