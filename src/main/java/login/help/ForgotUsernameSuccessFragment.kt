/*
 * Shows a full-screen dialog that cannot be cancelled, and takes its title, message and button
 * text from its arguments bundle. onCreateView inflates the layout, checks that the three required
 * views exist and wraps them in an AnimationHolder kept in binding. onViewCreated then reads that
 * binding to fill in the texts and attach a ClickHandler to the button, and onDestroyView clears
 * it. Callers close the dialog through updateState.
 */
package login.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks2.Refreshable
import animation.AnimationHolder
import app.outage.click.ClickHandler
import app.ui.BaseDialogFragment
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView

class ForgotUsernameSuccessFragment : BaseDialogFragment() {
    private var binding: AnimationHolder? = null
    /**
     * Each text stays empty when the arguments bundle is null or lacks its key, because getString
     * falls back to "".
     */
    private var pageTitle = ""
    private var message = ""
    private var buttonTitle = ""

    var viewModel: Refreshable? = null

    // Another name callers use for viewModel.
    var callback: Refreshable?
        get() = viewModel
        set(value) { viewModel = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_forgot_username_success,
            container,
            false
        )
        // id always holds the view being looked up, so a failed lookup names that view in the
        // exception. For example, if btnDone is found but tvMessage is not, the message gives the
        // tvMessage resource name.
        var id = R.id.btnDone
        val view1 = view.findViewById<SCMButton?>(id)
        if (view1 != null) {
            id = R.id.tvMessage
            val view2 = view.findViewById<SCMTextView?>(id)
            if (view2 != null) {
                id = R.id.tvTitle
                val view3 = view.findViewById<SCMTextView?>(id)
                if (view3 != null) {
                    val layout = view as ConstraintLayout
                    this.binding = AnimationHolder(layout, view1, view2, view3, 19)
                    return layout
                }
            }
        }
        val name = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    public override fun onStart() {
        super.onStart()
        // Back presses and taps outside both leave the dialog open, and its window fills the
        // screen. When getDialog() returns null, none of this is applied.
        val dialog = getDialog()
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
        }
        if (dialog != null) {
            dialog.setCancelable(false)
        }
        if (dialog != null) {
            val window = dialog.getWindow()
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        run {
            val bundle = arguments
            if (bundle != null) {
                pageTitle = bundle.getString("extra_page_title", "")
                message = bundle.getString("extra_message", "")
                buttonTitle = bundle.getString("extra_button_title", "")
            }
        }
        // binding is set only in onCreateView and cleared in onDestroyView, so this read relies on
        // running between them. The message's "<br/>" tags, matched ignoring case, become line
        // breaks, so "Sent<br/>Check mail" shows as two lines.
        val viewBinding = this.binding!!
        (viewBinding.second as SCMButton).setText(buttonTitle)
        (viewBinding.third as SCMTextView).setText(
            message.replace(
                "<br/>",
                "\n",
                true
            )
        )
        (viewBinding.fourth as SCMTextView).setText(pageTitle)
        viewBinding.second.setOnClickListener(ClickHandler(this@ForgotUsernameSuccessFragment, 2))
    }

    /**
     * Closes this dialog once the done button has refreshed its caller, keeping or allowing the
     * loss of state as asked; [fromOnDismiss] is false for a close asked by the screen itself.
     */
    fun updateState(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // dismissAllowingStateLoss still closes the dialog after the host's state has been saved,
        // when dismiss would throw.
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    companion object {
        const val NO_VALUE: Int = 0
    }
}
