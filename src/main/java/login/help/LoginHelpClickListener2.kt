/*
 * Turns a tap on a login-help row into a module request on the owner's communication listener,
 * choosing the module name and LOGIN_HELP_FOR value by position; positions other than 0 and 1 fall
 * to the last branch.
 */
package login.help

import android.os.Bundle
import android.view.View

class LoginHelpClickListener2(
    private val owner: LoginHelpFragment2,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (position) {
            0 -> {
                val listener = owner.fragmentCommListener
                // If the owner has no listener attached, the tap does nothing.
                listener?.showModule(
                    Bundle().apply { putInt("LOGIN_HELP_FOR", 1) },
                    "LOGIN_FORGOT_USERNAME",
                )
            }

            1 -> {
                val listener = owner.fragmentCommListener
                listener?.showModule(
                    Bundle().apply { putInt("LOGIN_HELP_FOR", 2) },
                    "LOGIN_HELP",
                )
            }

            else -> {
                val listener = owner.fragmentCommListener
                listener?.showModule(
                    Bundle().apply { putInt("LOGIN_HELP_FOR", 3) },
                    "LOGIN_HELP",
                )
            }
        }
    }
}
