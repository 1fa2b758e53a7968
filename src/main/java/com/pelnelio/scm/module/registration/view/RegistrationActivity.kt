/*
 * Hosts the registration flow in one activity and picks which fragment to place in the container
 * from a module id carried by the launching intent. newIntent writes that id, and onCreate reads
 * it back under the same key and falls back to the first registration step when it is absent.
 * showModule also serves as the ModuleHost entry point, so other code can switch the module shown.
 * A download-complete receiver is registered in onCreate and unregistered in onDestroy, so it
 * lives exactly as long as the activity.
 */
package com.pelnelio.scm.module.registration.view

import android.content.Intent
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import app.mfa.MfaFailedFragment
import app.runnable.DownloadReceiver
import app.registration3.RegistrationFragment
import app.registration3.RegistrationStep2Fragment
import app.ui.util.AppUtils

class RegistrationActivity : BaseActivity(), ModuleHost {

    /**
     * Registration and unregistration of this receiver happen in onCreate and onDestroy, so they
     * must stay paired.
     */
    private val downloadReceiver = DownloadReceiver(this, 9)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        registerReceiver()
        // Skipped when state is restored, because the fragment manager re-adds the fragments it
        // already holds; adding again would stack a second copy.
        if (savedInstanceState == null) showModule(
            intent?.extras,
            intent?.getStringExtra(KEY_MODULE_ID) ?: MODULE_REG_STEP_FIRST
        )
    }

    fun onRegistrationCancelled() {

    }

    fun onRegistrationComplete() {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    /**
     * A moduleId matching none of the three constants adds nothing. For example, "REG_STEP_TWO"
     * adds RegistrationStep2Fragment under its own tag.
     */
    override fun showModule(extras: Bundle?, moduleId: String) {
        when (moduleId) {
            MODULE_MFA_FAILED -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    MfaFailedFragment().apply {
                        // A fresh Bundle gives the fragment non-null arguments even when extras is
                        // null; otherwise every extra, including the module id key, is copied in.
                        arguments = Bundle().apply {
                            if (extras != null) {
                                putAll(extras)
                            }
                        }
                    },
                    "MFAAuthFailed",
                    false,
                    true
                )
            }
            MODULE_REG_STEP_FIRST -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    RegistrationFragment(),
                    "RegistrationStep1Fragment",
                    false,
                    false
                )
            }
            MODULE_REG_STEP_SECOND -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    RegistrationStep2Fragment(),
                    RegistrationStep2Fragment.fragmentTag(),
                    false,
                    true
                )
            }
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter().apply {
            // This string equals the value of DownloadManager.ACTION_DOWNLOAD_COMPLETE.
            addAction("android.intent.action.DOWNLOAD_COMPLETE")
        }
        registerReceiver(downloadReceiver, intentFilter)
    }

    companion object {
        private const val MODULE_REG_STEP_FIRST = "REG_STEP_ONE"
        private const val MODULE_REG_STEP_SECOND = "REG_STEP_TWO"
        private const val MODULE_MFA_FAILED = "MULTI_AUTH_FAILED"

        /**
         * newIntent writes the same string as a literal, so that literal and this value must
         * change together.
         */
        const val KEY_MODULE_ID = "com.pelnelio.scm.KEY_MODULE_ID"

        /**
         * Opens this screen on [moduleId]; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, RegistrationActivity::class.java)
            // If this literal and KEY_MODULE_ID diverge, onCreate finds no id and always opens the
            // first step.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                // Merged after the module id, so a bundle holding the same key overwrites the id
                // that was just put.
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
