/*
 * Shows a registration result as a full-screen dialog that can be closed only through its Done
 * button or closeScreen. show() attaches the argument bundle and an optional Refreshable.
 * onViewCreated reads the bundle into fields, then fills the status icon, the labels and the
 * review list through the view binding. Done dismisses the dialog and then asks the listener to
 * refresh. The binding exists only between onCreateView and onDestroyView, so views must be
 * touched only in that span.
 */
package app.success

import app.review.ReviewItemJson
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.LabelHelper
import app.callbacks2.Refreshable
import app.drawable.DrawableBuilder
import app.ui.BaseDialogFragment
import app.ui.util.hide
import app.ui.util.show
import adapter.ListItem
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.FragmentRegistrationSuccessBinding
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.success.model.ReviewItem
import org.json.JSONArray
import ui.modules.ReviewItemData

class RegistrationSuccessFragment : BaseDialogFragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentRegistrationSuccessBinding? = null
    private var statusColor: Int = GlobalAccess.appContext.getColor(R.color.icon_color_green)
    private var statusIconCode: String = GlobalAccess.appContext.getString(R.string.scm_check)
    private var transactionStatusLabel = ""
    private var transactionId = ""
    private var transactionMessage = ""
    private var actionLabel: String = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
    private val items = ArrayList<ReviewItem>()
    /**
     * It is set only by show() and is a plain field, not part of the arguments, so a fragment
     * rebuilt from its arguments alone has no listener.
     */
    private var doneListener: Refreshable? = null

    /** The listener handed to [show]; Done refreshes it after closing. */
    val viewModel: Refreshable?
        get() = doneListener

    /**
     * Unlike Done, this closes the dialog without calling refresh on the listener.
     */
    fun closeScreen() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_success, container, false).also {
            // The binding wraps the inflated root, so both refer to the same view tree.
            binding = FragmentRegistrationSuccessBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view tree from being held past the view's
        // lifetime.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            if (bundle.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                // getInt returns 0 for a missing key, so the key check keeps the green default
                // when no color is passed.
                statusColor = bundle.getInt("com.pelnelio.scm_STATUS_COLOR")
            }

            if (bundle.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                statusIconCode = bundle.getString("com.pelnelio.scm_STATUS_ICON_CODE", statusIconCode)
            }

            transactionStatusLabel = bundle.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "")
            transactionId = bundle.getString("com.pelnelio.scm_TRANSACTION_ID", "")
            transactionMessage = bundle.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "")
            actionLabel = bundle.getString("com.pelnelio.scm_ACTION_LABEL", actionLabel)

            // A missing key parses as "[]", which gives an empty list.
            val itemsString: String = bundle.getString("com.pelnelio.scm_ITEMS", JSONArray().toString())
            // Clearing before adding keeps a recreated view from showing every item twice.
            items.clear()
            items.addAll(ReviewItemJson.parseReviewItems(itemsString))
        }

        val drawable = DrawableBuilder().apply { properties.shape = 1;properties.solidColor = statusColor }.build()

        // onViewCreated runs after onCreateView has assigned the binding, so it is set here.
        binding!!.apply {
            icStatus.apply {
                background = drawable
                text = statusIconCode
            }

            tvStatus.text = transactionStatusLabel
            tvTransactionID.text = transactionId

            // An empty message hides its view, and the same rule applies to an empty transaction
            // ID below.
            if (transactionMessage.isEmpty()) {
                tvMessage.hide()
            } else {
                tvMessage.show()
            }

            if (transactionId.isEmpty()) {
                tvTransactionID.hide()
            } else {
                tvTransactionID.show()
            }

            tvMessage.text = transactionMessage
            btnDone.text = actionLabel
            // The dialog is dismissed first and the listener is refreshed after that; with no
            // listener, Done only closes the dialog.
            btnDone.setOnClickListener { dismiss(); doneListener?.refresh() }

            rcvReviewItems.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Each ReviewItem is wrapped as ReviewItemData, and view type 1 is registered to
            // BillingDelegateAdapter(6) to draw those rows.
            rcvReviewItems.adapter = MixedItemAdapter(arrayListOf<ListItem>().apply {
                items.forEach {
                    add(ReviewItemData(it))
                }
            }, ViewTypeRegistry().apply { register(1, BillingDelegateAdapter(6)) })
        }

    }

    companion object {
        /**
         * Shows the result built by SuccessInfoBuilder.toBundle; [doneListener] runs after Done
         * closes it.
         */
        fun show(fragmentManager: FragmentManager, args: Bundle, doneListener: Refreshable? = null) {
            // The arguments are set before show() so they are in place when onViewCreated reads
            // them.
            val dialog = RegistrationSuccessFragment()
            dialog.arguments = args
            dialog.doneListener = doneListener
            // The tag names this dialog in the fragment manager.
            dialog.show(fragmentManager, "RegistrationSuccessFragment")
        }
    }

}
