/*
 * Reacts to a tap on a clickable span of the last onboarding page. Action 0 requests the hosting
 * activity to finish and starts registration with REG_STEP_ONE; any other action finishes it and
 * opens the guest login screen.
 */
package app.onboarding

import android.content.Context
import android.content.Intent
import android.view.View
import com.pelnelio.scm.module.login.view.LoginGuestActivity
import com.pelnelio.scm.module.registration.view.RegistrationActivity
import app.text.span.BottomSheetCollapsible

/**
 * Handles the clickable spans on the last onboarding page: [action] 0 opens
 * registration, any other value continues as guest.
 */
class SpanClickListener(
    private val fragment: PreLoginPageFiveFragment,
    private val action: Int
) : BottomSheetCollapsible {
    override fun onSpanClick(view: View, span: String) {
        when (action) {
            0 -> {
                fragment.activity?.finish()
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context.
                val ctx: Context = fragment.requireContext()
                fragment.startActivity(
                    RegistrationActivity.newIntent(ctx, "REG_STEP_ONE", null)
                )
            }
            else -> {
                fragment.activity?.finish()
                val ctx: Context = fragment.requireContext()
                // Opened with an intent that carries no extras.
                fragment.startActivity(Intent(ctx, LoginGuestActivity::class.java))
            }
        }
    }
}
