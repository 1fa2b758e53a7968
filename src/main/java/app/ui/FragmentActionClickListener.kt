/*
 * Runs one of several click actions, with untyped owner, payload and extra values cast by action
 * code. Codes 0 to 3 dismiss an AppDialog and then open a media, PDF or document picker on a
 * BaseFragment, passing code and an AccountSelectedCallback. Any other code updates a
 * ProfileFragment list item, and the secondary constructor always builds this case with action 4.
 */
package app.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.animation.AppDialog
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import profile.ProfileFragment

/**
 * The argument types must fit the action, since a mismatch only surfaces as ClassCastException
 * when the view is clicked.
 */
class FragmentActionClickListener(
    private val owner: Any,
    private val payload: Any,
    private val extra: Any,
    private val code: Int,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val dialog = owner as AppDialog
                val fragment = payload as BaseFragment
                dialog.dismiss()
                // pickCallback is set before the picker opens, so it is in place when a result
                // handler such as FilePickResultCallback reads fragment.pickCallback.
                fragment.pickCallback = extra as AccountSelectedCallback
                fragment.openMediaPicker(code, true)
            }
            1 -> {
                val dialog = owner as AppDialog
                val fragment = payload as BaseFragment
                dialog.dismiss()
                fragment.pickCallback = extra as AccountSelectedCallback
                // Actions 0 and 1 differ only in the boolean passed to openMediaPicker.
                fragment.openMediaPicker(code, false)
            }
            2 -> {
                val dialog = owner as AppDialog
                val fragment = payload as BaseFragment
                dialog.dismiss()
                // The PDF and document pickers receive the callback as an argument instead of
                // through pickCallback.
                fragment.openPdfPicker(extra as AccountSelectedCallback, code)
            }
            3 -> {
                val dialog = owner as AppDialog
                val fragment = payload as BaseFragment
                dialog.dismiss()
                fragment.openDocumentPicker(extra as AccountSelectedCallback, code)
            }
            else -> {
                val profileFragment = owner as ProfileFragment
                val title = payload as String
                val activity = extra as FragmentActivity
                profileFragment.apply {
                    pendingFragment?.dismiss()
                    updateListItem(title, code, "")
                    // Only code 5, when email is used as the user id, also goes to login, after
                    // the item has been updated with an empty value.
                    if (code == 5 && AppUtils.isEmailUsedAsUserId()) UiHelper.navigateToLogin(
                        activity,
                        null
                    )
                }
            }
        }
    }

    /**
     * Maps title to payload and activity to extra and fixes action at 4, so clicks always take the
     * ProfileFragment branch.
     */
    constructor(
        owner: ProfileFragment,
        title: String,
        code: Int,
        activity: FragmentActivity
    ) : this(
        owner,
        title,
        activity,
        code, 4
    )
}
