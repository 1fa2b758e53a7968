package com.pelnelio.scm.module.switch_account.view

import android.os.Bundle
import account.paperless.AddServiceAddressFragment
import account.paperless.MailingAddressFragment
import account.paperless.ServiceAccountDetailFragment
import account.paperless.ServiceAccountFragment
import app.ui.BaseActivity
import app.navigation.ModuleHost
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

/**
 * Hosts the account screens and routes each module id to a fragment; unknown ids are passed on to
 * UiHelper.openModule.
 */
class ServiceAccountActivity : BaseActivity() , ModuleHost{

    companion object {
        const val DEFAULT_FLAG = 0
    }


    /**
     * Default screen, kept when the intent carries no module id.
     */
    var moduleId: String = "SERVICE_ACCOUNTS"

    fun onContentLoaded() {
    }

    fun onContentDisplayed() {
    }

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go: <code>setContentView(int)</code> to inflate the activity's UI,
     * using <code>findViewById</code> to programmatically interact with widgets
     * in the UI, calling <code>managedQuery(Uri, String[], String, String[], String)}
     * to retrieve cursors for data being displayed, etc.
     * You can call <code>finish()</code> from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle  executing.
     *
     * <p>Derived classes must call through to the super class's
     * <code>onCreate(Bundle)</code> method.  If they do not, an exception will be
     * thrown.</p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in <code>onSaveInstanceState(Bundle)}.  Note: Otherwise it is null.</p>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_account)
        // getString with a default keeps the current value when the key is absent, so a missing id
        // still opens the account list.
        intent.extras?.let { bundle ->
            moduleId = bundle.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        // The whole extras bundle, possibly null, is forwarded to the chosen fragment as its
        // arguments.
        if (savedInstanceState == null) showModule(intent.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "SERVICE_ACCOUNTS" -> {
                // The account list passes false for the last flag, whereas the detail, mailing
                // address and new account screens pass true.
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceAccountFragment().apply {
                        arguments = bundle
                    },
                    "ServiceAccountsFragment", false, false
                )

            }

            "SERVICE_ACCOUNT_DETAIL" -> {
                // The event is recorded before the fragment is added, once per call.
                trackEvent(
                    "Account",
                    "Account Information",
                    "Load_PageLoad_OpenAccounInformationPage",
                    "ACC_01_01_79"
                )
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceAccountDetailFragment().apply {
                        arguments = bundle
                    },
                    "ServiceAccountDetailFragment", false, true
                )
            }

            "SERVICE_MAILING_ADDRESS" -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    MailingAddressFragment().apply {
                        arguments = bundle
                    },
                    "MailingAddressFragment", false, true
                )

            }

            "SERVICE_ACCOUNT_NEW" -> {
                trackEvent(
                    "Account",
                    "Account Information",
                    "Click_LinkAccountHyperlink_OpenLinkAccountPopup",
                    "ACC_01_01_80"
                )
                // Unlike the other branches, this screen receives no arguments; the bundle passed
                // in is ignored.
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    AddServiceAddressFragment(),
                    AddServiceAddressFragment.tag(), false, true
                )
            }

            else -> UiHelper.openModule(this, moduleId, bundle)
        }

    }

}
