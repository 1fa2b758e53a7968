/*
 * Hosts one of seven fragments in a single activity, chosen by a module id string. createIntent
 * packs the caller's extras together with the id. onCreate reads the id, using CONTACT_SUPPORT
 * when it is absent, and calls showModule only on a fresh start, because after recreation the
 * fragment manager restores the fragment already added. showModule adds the matching fragment to
 * R.id.fragmentContainer with the extras as its arguments. Ids with no case here are passed on to
 * UiHelper.openModule.
 */
package com.pelnelio.scm.module.common.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing5.AppHelper2
import app.faq2.ContactSupportFragment
import app.faq2.FaqDetailFragment
import app.faq2.FaqFragment
import app.navigation.ModuleHost
import app.login.HelpSupportFragment
import app.message.NewMessageFragment
import app.settings.AppSettingsFragment
import app.settings.LegalFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class CommonActivity : BaseActivity(), ModuleHost {
    companion object {
        @JvmField
        val helper = AppHelper2()

        /**
         * Opens this host on [moduleId]; the bundle's extras go with it.
         */
        @JvmStatic
        fun createIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, CommonActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // The id is put after the bundle, so it overwrites any KEY_MODULE_ID the bundle
            // already holds.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val moduleId = this.intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "CONTACT_SUPPORT"
        // Skipped on recreation, so the restored fragment is not added a second time.
        if (savedInstanceState == null) {
            showModule(intent.extras, moduleId)
        }
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "CONTACT_US" -> {
                val newMessageFragment = NewMessageFragment()
                // CONTACT_US and APP_SETTING copy the extras into a new Bundle, so a null bundle
                // still gives them empty, non-null arguments. The other modules receive the bundle
                // itself, or no arguments at all.
                newMessageFragment.setArguments(Bundle().apply { bundle?.let { putAll(it) } })
                // CONTACT_US is the only module that passes true as the last addFragment argument;
                // all the others pass false.
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, newMessageFragment, "NewMessageFragment", false, true)
            }
            "CONTACT_SUPPORT" -> {
                val contactSupportFragment = ContactSupportFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, contactSupportFragment, "ContactSupportFragment", false, false)
            }
            "HELP_SUPPORT" -> {
                val helpSupportFragment = HelpSupportFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, helpSupportFragment, "HelpSupportFragment", false, false)
            }
            "FAQ" -> {
                val faqFragment = FaqFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, faqFragment, "FaqFragment", false, false)
            }
            "FAQ_DETAIL" -> {
                val faqDetailFragment = FaqDetailFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, faqDetailFragment, "FaqDetailFragment", false, false)
            }
            "APP_SETTING" -> {
                val appSettingsFragment = AppSettingsFragment()
                appSettingsFragment.setArguments(Bundle().apply { bundle?.let { putAll(it) } })
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, appSettingsFragment, "AppSettingsFragment", false, false)
            }
            "LEGAL" -> {
                val legalFragment = LegalFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, legalFragment, "LegalFragment", false, false)
            }
            else -> {
                // Any id without a case above goes to UiHelper.openModule, along with the same
                // bundle.
                UiHelper.openModule(this, moduleId, bundle)
            }
        }
    }

    fun onModuleShown() {

    }

    fun onModuleHidden() {

    }
}
