package app.ui

import android.app.Activity
import android.view.View
import api.base.ErrorDetails
import app.mfa.MfaAuthFragment

/**
 * The OK action of a screen's error alert. [kind] names the screen; 3 is the code entry of the
 * multi-factor login, whose code was cleared by the failure: OK puts the focus back on the code
 * field so the user can type the code again.
 */
class DialogActionListener(
    private val target: Any,
    private val details: ErrorDetails,
    private val activity: Activity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = target as MfaAuthFragment
        if (!fragment.isAdded) return
        fragment.binding.passCodeView.requestEditFocus()
    }
}
