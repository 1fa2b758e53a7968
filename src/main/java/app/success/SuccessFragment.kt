/*
 * Shows a full-screen, non-cancellable result dialog for a transaction. Its arguments use the
 * Bundle keys written by SuccessInfoBuilder.toBundle. onViewCreated reads the status colour, icon,
 * labels, message, note, flags and a JSON list of review items, then fills the view binding and a
 * list adapter. The action button pops the screens through NavUtils, runs the optional listener,
 * and dismisses the dialog.
 */
package app.success

import app.review.ReviewItemJson
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.callbacks2.Refreshable
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.success.model.ReviewItem
import app.ui.BaseDialogFragment
import app.layout.FragmentSuccessBinding
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import app.ui.util.AppUtils
import app.ui.util.NavUtils
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.isValidText
import ui.modules.ReviewItemCopyData
import adapter.ViewTypeRegistry
import adapter.MixedItemAdapter
import adapterdelegates.BillingDelegateAdapter
import org.json.JSONArray

class SuccessFragment : BaseDialogFragment() {
    companion object {

        /**
         * A companion field, read once when the class is first used, so every dialog in the
         * process shares the same label text.
         */
        @JvmField
        val autoPayTitle = LabelHelper.getResourceLabel(R.string.ML_Enroll_autopay_Sel)

        /**
         * Shows the result built by SuccessInfoBuilder.toBundle; [doneListener], when given, runs
         * after Done has closed the screens.
         */
        @JvmStatic
        @JvmOverloads
        fun show(fragmentManager: FragmentManager, args: Bundle, doneListener: Refreshable? = null) {
            val dialog = SuccessFragment()
            dialog.arguments = args
            // The listener is set on the instance rather than put in the Bundle, so a dialog
            // recreated by the system from its arguments has none.
            dialog.doneListener = doneListener
            dialog.show(fragmentManager, "SuccessFragment")
        }

        /** show under the name the result observers call it by. */
        @JvmStatic
        fun showSuccessFragment(fragmentManager: FragmentManager, args: Bundle) = show(fragmentManager, args)
    }

    private var doneListener: Refreshable? = null

    /**
     * These defaults are the green check. onViewCreated replaces them only when the Bundle holds
     * the matching keys, and SuccessInfoBuilder writes the colour key only when hasStatusColor is
     * true.
     */
    var statusColor: Int = GlobalAccess.appContext.getColor(R.color.icon_color_green)
    var statusIconCode: String = GlobalAccess.appContext.getString(R.string.scm_check)
    var transactionStatusLabel: String = ""
    var transactionId: String = ""
    var transactionMessage: String = ""
    var note: String = ""
    var enrollAutoPay: Boolean = false
    var logOut: Boolean = false
    private val items: ArrayList<ReviewItem> = ArrayList()

    private var binding: FragmentSuccessBinding? = null
    var actionLabel: String = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
    var adapter: MixedItemAdapter<Any>? = null

    fun closeScreen() {
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSuccessBinding.inflate(inflater, parent)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held. The binding!! uses in onViewCreated rely on
        // it running between onCreateView and onDestroyView.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val bundle = arguments
        if (bundle != null) {

            // containsKey is checked because getInt returns 0 for a missing key. That would
            // replace the green default with a transparent colour.
            if (bundle.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                statusColor = bundle.getInt("com.pelnelio.scm_STATUS_COLOR")
            }
            if (bundle.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                statusIconCode = bundle.getString("com.pelnelio.scm_STATUS_ICON_CODE", statusIconCode)
            }
            transactionStatusLabel = bundle.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "")
            transactionId = bundle.getString("com.pelnelio.scm_TRANSACTION_ID", "")
            transactionMessage = bundle.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "")
            note = bundle.getString("com.pelnelio.scm_KEY_NOTE", "")
            actionLabel = bundle.getString("com.pelnelio.scm_ACTION_LABEL", actionLabel)
            enrollAutoPay = bundle.getBoolean("com.pelnelio.scm.KEY_ENROLL_AUTO_PAY")
            logOut = bundle.getBoolean("com.pelnelio.scm.KEY_LOG_OUT")

            // A missing list falls back to an empty JSON array, so items ends up empty. Clearing
            // first keeps a second onViewCreated from doubling the list.
            val jsonItems = bundle.getString("com.pelnelio.scm_ITEMS", JSONArray().toString())

            items.clear()
            items.addAll(ReviewItemJson.parseReviewItems(jsonItems))

        }

        // The status icon is a filled oval in statusColor, so it reflects the colour read from the
        // Bundle above.
        val statusIcon = DrawableBuilder().apply {
            this.properties.apply {
                shape = GradientDrawable.OVAL
                solidColor = statusColor
            }
        }.build()

        binding!!.apply {
            tvAutoPay.text = autoPayTitle
            iconView.background = statusIcon
            iconView.text = statusIconCode
            statusLabel.text = transactionStatusLabel
            transactionIdView.text = transactionId
            // Parsed as HTML in legacy mode, so markup in the message renders as formatting rather
            // than as literal tags.
            transactionMessageView.text = Html.fromHtml(transactionMessage, Html.FROM_HTML_MODE_LEGACY)
            actionButton.text = actionLabel
            // The note view is only ever shown here, never hidden. When the note is not valid
            // text, the view keeps the visibility its layout gives it.
            if(note.isValidText()){
                tvNote.show()
                tvNote.text = note
            }

        }

        val mainLayoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = mainLayoutManager

        binding!!.apply {
            actionButton.setOnClickListener {

               NavUtils.popAllExcept(this@SuccessFragment.activity)
               doneListener?.refresh()
               closeScreen()
            }
            // Visibility depends only on the flag read from the Bundle.
            // SuccessInfoBuilder.toBundle always writes false for it.
            if (enrollAutoPay) {

                tvAutoPay.show()

            } else {

                tvAutoPay.hide()
            }

            AppUtils.setClickableSpan(tvAutoPay, autoPayTitle, autoPayTitle) {

                enrollAutoPay= true
            }
        }

        // Each review item is wrapped in ReviewItemCopyData. View type 1 is the only type
        // registered with the adapter, handled by BillingDelegateAdapter(7).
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


}
