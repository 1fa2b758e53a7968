/*
 * Handles a click according to index: 0 clears the saved login id, password and remember-me
 * setting and then opens the login screen, and any other index just finishes the activity.
 */
package profile

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config3.PreferenceHelper
import app.ui.util.UiHelper

class LogoutClickListener (private val activity: FragmentActivity, private val index:Int):
    View.OnClickListener
{
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                PreferenceHelper.setSecurePreference("loginid", null)
                PreferenceHelper.setSecurePreference("password", null)
                PreferenceHelper.setPreference("isrememberme", null)
                UiHelper.navigateToLogin(
                    activity,
                    null
                )
            }

            else -> {
                activity.finish()
            }
        }
    }
}
