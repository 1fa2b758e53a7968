/*
 * Hosts the notification preference screens and picks a fragment by module id:
 * "NOTIFICATION_PREFF", "PREF_DETAIL" or "PREF_QUIET_HOURS". createIntent builds the launching
 * intent by storing the id and merging in an optional bundle. onCreate reads the id back, using
 * "NOTIFICATION_PREFF" when it is missing. Only when there is no saved state does it call
 * showModule with all the intent extras, so a restored activity keeps the fragments the manager
 * brings back. An id outside these three adds no fragment.
 */
package com.pelnelio.scm.module.notificationpreff.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import app.events.NotificationPrefFragment
import app.events.NotificationPreferenceFragment
import app.events.QuietHoursFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils

class NotificationfPreffActivity : BaseActivity(), ModuleHost {
    fun onNetworkRetry() {
    }

    fun onSessionExpired() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_preff)
        // A missing or null extra opens the main preference screen.
        val moduleIdKey =
            intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "NOTIFICATION_PREFF"
        if (savedInstanceState == null) showModule(intent.extras, moduleIdKey)

    }

    override fun showModule(args: Bundle?, moduleId: String) {
        when (moduleId) {
            "NOTIFICATION_PREFF" -> {
                val fm = supportFragmentManager
                val fragment = NotificationPrefFragment()
                // The extras are assigned as they are, and may be null, whereas PREF_DETAIL gives
                // its fragment a copy.
                fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "NotificationPreffOptionFragment",
                    false,
                    false
                )
            }

            "PREF_DETAIL" -> {
                val fm = supportFragmentManager
                val fragment = NotificationPreferenceFragment()
                // The new local shadows the parameter, but inside its own initializer args still
                // means the parameter. The fragment therefore gets a copy of the extras, or an
                // empty bundle when they are null.
                val args = Bundle().apply { args?.let { putAll(it) } }
                fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "NotificationPreffDetailFragment",
                    false,
                    true
                )
            }

            "PREF_QUIET_HOURS" -> {
                val fm = supportFragmentManager
                val fragment = QuietHoursFragment()
                // When no extras arrive, the fragment's arguments are left unset.
                if (args != null) fragment.arguments = args
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "QuietHoursFragment",
                    false,
                    true
                )

            }
        }
    }

    companion object {
        /** Opens the screen on [moduleId] (see showModule), with [bundle] as its arguments. */
        fun createIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, NotificationfPreffActivity::class.java)
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                // The bundle is merged after the id, so a KEY_MODULE_ID entry inside it wins. For
                // example, moduleId "PREF_DETAIL" with a bundle holding that key set to
                // "PREF_QUIET_HOURS" opens the quiet-hours screen.
                intent.putExtras(bundle)
            }
            return intent
        }
    }

}
