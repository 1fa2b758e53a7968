/*
 * A full-screen confirmation dialog of which only one instance is tracked at a time. show first
 * dismisses any tracked dialog, then stores and shows the new one; dismissDialog closes it and
 * forgets it. The dialog inflates a fixed layout, and onStart makes it fill the window and ignore
 * back presses and outside touches.
 */
package app.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.BaseDialogFragment
import com.pelnelio.intellismart.mgvcl.R

class PaymentConfirmationDialog : BaseDialogFragment(){

    companion object {
        /** The confirmation on screen, if any: payment results close it before showing their own. */
        private var shown: PaymentConfirmationDialog? = null

        @JvmStatic
        fun show(fragmentManager: FragmentManager, args: Bundle?) {
            // Closing the previous dialog first keeps the tracked one the only confirmation opened
            // through show. Otherwise the older dialog would stay open with no reference left to
            // dismiss it.
            dismissDialog()
            val dialog = PaymentConfirmationDialog()
            dialog.arguments = args
            shown = dialog
            dialog.show(fragmentManager, "PaymentConfirmationDialog")
        }

        /** Closes the confirmation shown by [show]; does nothing when none is on screen. */
        @JvmStatic
        fun dismissDialog() {
            shown?.dismissAllowingStateLoss()
            // Cleared even when nothing was shown, so a repeated call is harmless.
            shown = null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_payment_confirmation, parent, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
