/*
 * Routes two callbacks to the fragment held as owner, choosing its concrete type by the kind
 * number. onKeyboardToggled shows or hides a bottom next/previous bar on a form, and refresh
 * closes or backs out of a screen. The same kind means a different owner type in each method: kind
 * 0 is a RegistrationFragment for the keyboard but a TextToPayFragment for refresh. The owner must
 * match the cast that the called method makes for its kind, or a ClassCastException is thrown.
 */
package app.billing.textpay

import android.app.Activity
import android.widget.LinearLayout
import app.account.guest.GuestUserFragment
import app.ui.BaseFragment
import app.registration3.RegistrationFragment
import app.callbacks2.Refreshable
import app.demandresponse.PaperlessBillingFragment2
import login.help.ForgotUsernameFragment
import login.help.ForgotUsernameFragment2
import login.help.LoginHelpFragment
import login.help.LoginHelpFragment3
import account.paperless.AddServiceAddressFragment
import app.outage.address.ReportOutageFragment
import app.dynamicform.GarvaVioFragment
import app.ui.util.ToggleCallback
import app.ui.util.hide
import app.ui.util.show

class ActionDispatcher(
    val owner: BaseFragment,
    val kind: Int,
) : Refreshable, ToggleCallback {
    override fun onKeyboardToggled(isKeyboardShown: Boolean) {
        // Kind 0 expects a RegistrationFragment, and every other kind falls to the
        // AddServiceAddressFragment branch.
        when (kind) {
            0 -> {
                // When the keyboard goes away, focus is cleared first so no field keeps the caret,
                // then the bar is shown again. While the keyboard is up, the bar is hidden.
                if (!isKeyboardShown) {
                    val self = owner as RegistrationFragment
                    // A null focus (the !! throws), a context that is not an Activity, or a failed
                    // cast is caught and only printed, so the bar is still shown afterwards.
                    try {
                        val currentFocus = (self.context as Activity).currentFocus
                        currentFocus!!.clearFocus()
                    } catch (e10: Exception) {
                        e10.printStackTrace()
                    }
                    // binding!! throws if the view binding is already null, as in either branch
                    // here.
                    show(
                        (self.binding!!.layNextPrevBottomLayout as LinearLayout)
                    )
                } else {
                    hide(
                        (
                                (owner as RegistrationFragment).binding!!.layNextPrevBottomLayout as LinearLayout
                                )
                    )
                }
            }

            else -> {
                // Same steps as kind 0, applied to the service-address form's bar.
                if (!isKeyboardShown) {
                    val self = owner as AddServiceAddressFragment
                    try {
                        val currentFocus = (self.context as Activity).currentFocus
                        currentFocus!!.clearFocus()
                    } catch (e5: Exception) {
                        e5.printStackTrace()
                    }
                    show(
                        (self.binding!!.layNextPrevBottomLayout as LinearLayout)
                    )
                } else {
                    hide(
                        (
                                (owner as AddServiceAddressFragment).binding!!.layNextPrevBottomLayout as LinearLayout
                                )
                    )
                }
            }
        }
    }


    /**
     * Ends the owner's screen. Most kinds finish the activity, kind 2 calls goBack and kind 7
     * sends a back press. Any kind above 8 is cast to GarvaVioFragment.
     */
    override fun refresh() {
        when (kind) {
            0 -> {
                val self = owner as TextToPayFragment
                // activity?.finish() does nothing when the fragment is detached, whereas kinds 5,
                // 6 and 8 use requireActivity() and throw IllegalStateException in that case.
                self.activity?.finish()
            }

            1 -> {
                val self = owner as PaperlessBillingFragment2
                self.activity?.finish()
            }

            2 -> {
                val self = owner as GuestUserFragment
                self.goBack()
            }

            3 -> {
                val self = owner as ForgotUsernameFragment
                self.activity?.finish()
            }

            4 -> {
                val self = owner as ForgotUsernameFragment2
                self.activity?.finish()
            }

            5 -> {
                val self = owner as LoginHelpFragment
                self.requireActivity().finish()
            }

            6 -> {
                val self = owner as LoginHelpFragment3
                self.requireActivity().finish()
            }

            7 -> {
                val self = owner as ReportOutageFragment
                // A back press lets the activity's own back handling run, so registered back
                // callbacks or a fragment back stack see it before the activity would close.
                self.activity?.onBackPressed()
            }

            8 -> {
                val self = owner as RegistrationFragment
                self.requireActivity().finish()
            }

            else -> {
                val self = owner as GarvaVioFragment
                self.activity?.finish()
            }
        }
    }
}
