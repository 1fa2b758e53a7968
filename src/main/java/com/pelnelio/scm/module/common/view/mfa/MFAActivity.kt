/*
 * Hosts the multi-factor authentication screens. onCreate reads a module id from the launching
 * intent and, on a first start only, passes it with the intent extras to showModule. showModule
 * maps three ids to the step-one, OTP and failure fragments, each placed into
 * R.id.fragmentContainer, and hands any other id to UiHelper.openModule. newIntent builds the
 * launch intent, storing the id under the same key that onCreate reads back.
 */
package com.pelnelio.scm.module.common.view.mfa

import android.content.Intent
import android.content.Context
import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import app.mfa.MfaAuthFragment
import app.mfa.MfaFailedFragment
import app.mfa.MfaStep1Fragment
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class MFAActivity : BaseActivity(), ModuleHost {

    /* ---------------------------------------------------------------------- */
    /* ModuleHost – lifecycle hooks                                            */
    /* ---------------------------------------------------------------------- */

    override fun observeViewModel() = Unit

    /**
     * Like observeViewModel above, this ModuleHost hook is a no-op, because this activity neither
     * creates nor observes a view model of its own.
     */
    override fun initViewModel() = Unit

    /* ---------------------------------------------------------------------- */
    /* Activity plumbing                                                       */
    /* ---------------------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // With no module id extra this falls back to CONTACT_SUPPORT, which matches none of the
        // three MFA branches and so goes to UiHelper.openModule.
        val moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")
            ?: "CONTACT_SUPPORT"
        // Skipped when savedInstanceState is non-null, because the fragment manager restores the
        // previously added fragment on recreation, and adding again would put a second fragment in
        // the container.
        if (savedInstanceState == null) showModule(intent.extras, moduleId)
    }

    /* ---------------------------------------------------------------------- */
    /* Navigation                                                              */
    /* ---------------------------------------------------------------------- */

    override fun showModule(args: Bundle?, moduleId: String) {
        // Each MFA branch copies args into a fresh Bundle, so null args still give the fragment an
        // empty arguments bundle and later writes by the fragment do not touch the caller's
        // Bundle.
        when (moduleId) {
            "MULTI_FACTOR_AUTH" -> {
                val fragment = MfaStep1Fragment().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "MFAStep1Fragment",
                    false,
                    false
                )
            }

            "MULTI_AUTH_FAILED" -> {
                val fragment = MfaFailedFragment().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "MFAAuthFailed",
                    false,
                    false
                )
            }

            "MULTI_FACTOR_AUTH_OTP" -> {
                val fragment = MfaAuthFragment().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "MFAStep2Fragment",
                    false,
                    false
                )
            }

            else -> UiHelper.openModule(this, moduleId, args)
        }
    }

    companion object {
        /**
         * Opens this screen on [moduleId]; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, MFAActivity::class.java)
            // putExtras runs after this line, so a bundle that carries this same key replaces
            // moduleId with its own value.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
