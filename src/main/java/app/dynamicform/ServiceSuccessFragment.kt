/*
 * Shows a full-screen dialog that the user cannot cancel, reporting a service request's outcome
 * with a coloured status icon, the request ID, a message and an action button. onCreateView finds
 * the required views and packs them into binding. onViewCreated depends on that binding: it lays
 * the fragment arguments over the defaults set at construction and fills the views. Taps go to
 * SuccessClickHandler, which reads dismissCallback and transactionId from this fragment at tap
 * time rather than when the listener is made.
 */
package app.dynamicform

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import app.ui.BaseDialogFragment
import app.ui.util.hide
import app.cache.sync.LabelHelper
import app.callbacks2.Refreshable
import app.layout.ViewSwitcherBinding
import app.drawable.DrawableBuilder
import app.payment.BillingApiClient
import app.text.StringFormat
import java.util.Locale

class ServiceSuccessFragment : BaseDialogFragment() {
    var binding: ViewSwitcherBinding? = null
    /**
     * Stays empty unless the arguments carry an ID; whatever it holds when tapped is what
     * SuccessClickHandler copies to the clipboard.
     */
    var transactionId: String = ""
    var statusColor: Int
    var statusIconCode: String
    var transactionMessage: String = ""
    var transactionStatusLabel: String = ""
    var actionLabel: String
    /**
     * Optional; when set, its refresh runs just before the action button dismisses the dialog.
     */
    var dismissCallback: Refreshable? = null

    /**
     * Defaults for when the arguments omit a value: the green colour, the check icon string and
     * the localised Done label. They come from the application context, so they are available
     * before the fragment is attached.
     */
    init {
        this.statusColor = BillingApiClient.APP_CONTEXT.getColor(R.color.icon_color_green)
        statusIconCode = BillingApiClient.APP_CONTEXT.getString(R.string.scm_check)
        this.actionLabel = LabelHelper.getResourceLabel(R.string.ML_Common_Done)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_service_success, container, false)
        // Tracks the view being looked up so a missing one can be reported
        var id = R.id.btnCopyRequestId
        // Each view is looked up only after the one before it is found, and id always holds the
        // last ID tried, so if btnDone is missing the error below names btnDone rather than
        // btnCopyRequestId.
        val extraView: IconTextView? = view.findViewById<IconTextView?>(id)
        if (extraView != null) {
            id = R.id.btnDone
            val actionButton: SCMButton? = view.findViewById<SCMButton?>(id)
            if (actionButton != null) {
                id = R.id.icStatus
                val iconView: IconTextView? = view.findViewById<IconTextView?>(id)
                if (iconView != null) {
                    id = R.id.tvMessage
                    val detailHolder: SCMTextView? = view.findViewById<SCMTextView?>(id)
                    if (detailHolder != null) {
                        id = R.id.tvStatus
                        val firstItem: SCMTextView? = view.findViewById<SCMTextView?>(id)
                        if (firstItem != null) {
                            id = R.id.tvTransactionID
                            val lastItem: SCMTextView? = view.findViewById<SCMTextView?>(id)
                            if (lastItem != null) {
                                // Every view was found, so binding is non-null from here on;
                                // onViewCreated's !! accesses rely on this.
                                this.binding = ViewSwitcherBinding(
                                    view as ConstraintLayout,
                                    extraView,
                                    actionButton,
                                    iconView,
                                    detailHolder,
                                    firstItem,
                                    lastItem
                                )
                                return view as ConstraintLayout?
                            }
                        }
                    }
                }
            }
        }
        val prefix = "Missing required view with ID: "
        val resourceName = view.resources.getResourceName(id)
        // Throwing here keeps the dialog from showing with a null binding.
        throw NullPointerException(prefix + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Back and outside touches both stop closing the dialog, leaving the action button's
        // dismiss to close it.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
        }
        if (dialog != null) {
            dialog.setCancelable(false)
        }
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // -1 is MATCH_PARENT for width and height, so the dialog window fills the screen.
                window.setLayout(-1, -1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding2: ViewSwitcherBinding = this.binding!!
        // The binding's extraView acts as the status icon and receives the description, the
        // coloured circle and the icon text below.
        val statusIcon: IconTextView = binding2.extraView as IconTextView
        val imageLabel = LabelHelper.getResourceLabel(R.string.ML_Image)
        val description = imageLabel.lowercase(Locale.getDefault())
        statusIcon.contentDescription = description
        val arg: Bundle? = this.getArguments()
        if (arg != null) {
            // Colour, icon and action label keep their defaults unless their keys are present. The
            // status label, ID and message fall back to an empty string. With no arguments, every
            // field keeps its current value.
            if (arg.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                this.statusColor = arg.getInt("com.pelnelio.scm_STATUS_COLOR")
            }

            if (arg.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                this.statusIconCode = arg.getString("com.pelnelio.scm_STATUS_ICON_CODE", this.statusIconCode)
            }

            this.transactionStatusLabel = arg.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "")
            this.transactionId = arg.getString("com.pelnelio.scm_TRANSACTION_ID", "")
            this.transactionMessage = arg.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "")
            this.actionLabel = arg.getString("com.pelnelio.scm_ACTION_LABEL", this.actionLabel)
        }
        // The background is filled with statusColor, which comes either from the arguments or from
        // the green default.
        val circleBG = DrawableBuilder()
        val params = circleBG.properties
        params.shape = 1
        params.solidColor = this.statusColor
        val background = circleBG.build()
        val binding = this.binding!!
        val iconView: IconTextView = binding.extraView as IconTextView
        iconView.background = background
        binding.extraView.setText(this.statusIconCode)
        val statusLabel: SCMTextView = binding.lastItem as SCMTextView
        // The status label is hidden but still gets its text, so making the view visible later
        // shows the label.
        hide(statusLabel)
        statusLabel.setText(this.transactionStatusLabel)
        (binding.filterGroup as SCMTextView).setText(LabelHelper.getResourceLabel(R.string.ML_Service_Request_ID) + ": " + this.transactionId)
        (binding.detailHolder as SCMTextView).setText(this.transactionMessage)
        (binding.actionButton as SCMButton).setText(this.actionLabel)
        // Action 0 on the action button refreshes and dismisses; action 1 on iconView copies
        // transactionId.
        binding.actionButton.setOnClickListener(SuccessClickHandler(this, 0))
        binding.iconView.setOnClickListener(SuccessClickHandler(this, 1))
    }

    companion object {
        @JvmField
        val SUCCESS_TAG: Int = 0
    }
}
