/*
 * Shows a full-screen, non-cancelable "no connection" notice with a tinted status icon, a message
 * and a retry button. onCreateView follows the same pattern as MaintenanceDialog: it looks up
 * btnRetry, icStatus, tvMessage and tvStatus in order and throws, naming the first missing one, or
 * builds FragmentBinding. onViewCreated styles the icon and gives the retry button a
 * ClickDispatcher holding both the view and this dialog. Because onStart disables Back and
 * outside-touch cancelling, closeDialog is how the dialog is closed.
 */
package app.dialog

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.drawable.DrawableBuilder
import app.ui.BaseDialogFragment
import app.ui.listeners.ClickDispatcher
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import binding.FragmentBinding
import androidx.viewbinding.ViewBindings

class NoConnectionDialog : BaseDialogFragment() {

    var connectionReceiver: ActionCallback? = null

    private var binding: FragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_no_connection_dialog, container, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = R.id.btnRetry
        // missingId always holds the id currently being looked up, so the exception names exactly
        // the view that was not found.
        val btnRetry = ViewBindings.findChildViewById<View>(view, R.id.btnRetry) as SCMButton?
        if (btnRetry != null) {
            // Fails with ClassCastException if the layout root is not a CoordinatorLayout.
            val rootLayout = view as CoordinatorLayout
            missingId = R.id.icStatus
            val icStatus = ViewBindings.findChildViewById<View>(view, R.id.icStatus) as IconTextView?
            if (icStatus != null) {
                missingId = R.id.tvMessage
                val tvMessage = ViewBindings.findChildViewById<View>(view, R.id.tvMessage) as SCMTextView?
                if (tvMessage != null) {
                    missingId = R.id.tvStatus
                    val tvStatus = ViewBindings.findChildViewById<View>(view, R.id.tvStatus) as SCMTextView?
                    if (tvStatus != null) {
                        // rootLayout is passed as both the root and the second layout argument.
                        binding = FragmentBinding(
                            rootLayout,
                            btnRetry,
                            rootLayout,
                            icStatus,
                            tvMessage,
                            tvStatus,
                            17
                        )
                        return binding!!.root
                    }
                }
            }
        }
        // The full resource name, for example "package:id/tvMessage", is included in the thrown
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Back presses and outside taps are both ignored, so only a dismiss call from code
            // closes the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val builder = DrawableBuilder()
        builder.properties.shape = GradientDrawable.OVAL
        builder.properties.solidColor = AppUtils2.getColor(R.color.maintenance)
        // The oval drawable uses the same maintenance color as MaintenanceDialog's icon and is
        // assigned to icStatus before the retry listener is attached.
        val drawable = builder.build()
        (binding!!.icStatus as IconTextView).background = drawable

        (binding!!.btnRetry as SCMButton).setOnClickListener(ClickDispatcher(4, view, this))
    }

    /**
     * Closes the dialog through DialogFragment.dismiss; it is the public way to close it, since
     * cancelling is turned off in onStart.
     */
    fun closeDialog() {
        dismiss()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
