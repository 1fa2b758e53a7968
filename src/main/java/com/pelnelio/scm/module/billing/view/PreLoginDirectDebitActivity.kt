/*
 * Puts one of two direct debit fragments into R.id.fragmentContainer on a fresh launch. onCreate
 * turns the intent into a module id plus a bundle and calls showModule. showModule maps
 * DIRECT_DEBIT_STEP_1 to DirectDebitFragment and DIRECT_DEBIT_STEP_2 to AutoPayFragment, and as
 * the ModuleHost entry it can also be called to switch step.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Bundle

import app.billing2.AutoPayFragment
import app.billing2.DirectDebitFragment

import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils

import com.pelnelio.intellismart.mgvcl.R

/**
 * Pre-login host for direct debit screens. Coming back from the e-bill screens (ISFROMEBILL) it
 * opens step 2 with the customer extras; otherwise the module id from the intent picks the step.
 */
class PreLoginDirectDebitActivity : BaseActivity(), ModuleHost {

    override fun onRetry() {

    }

    override fun onRefresh() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_login_direct_debit)
        // After recreation the system restores the fragments already added, so adding again here
        // would stack a second copy.
        if (savedInstanceState != null) return

        // A missing intent or extra counts as false, which leads to the module id route below.
        val isFromEbill = intent?.getBooleanExtra("ISFROMEBILL", false) ?: false
        if (isFromEbill) {
            val extras = intent.extras
            // Any customer extra that is absent becomes an empty string, so
            // AutoPayFragment.createBundle always gets five non-null values.
            showModule(
                moduleId = "DIRECT_DEBIT_STEP_2",
                bundle = AutoPayFragment.createBundle(
                    extras?.getString("EXTRA_CUSTOMER_NUMBER") ?: "",
                    extras?.getString("EXTRA_POST_CODE") ?: "",
                    extras?.getString("EXTRA_CUSTOMER_TYPE") ?: "",
                    extras?.getString("EXTRA_DOB") ?: "",
                    extras?.getString("EXTRA_ABN_NUMBER") ?: ""
                )
            )
        } else {
            // Without a module id extra the first step is shown.
            val moduleId =
                intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "DIRECT_DEBIT_STEP_1"
            showModule(intent?.extras, moduleId)
        }
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        // Ids other than the two steps add nothing, leaving the container empty.
        when (moduleId) {

            "DIRECT_DEBIT_STEP_1" -> {
                AppUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    DirectDebitFragment(), "DirectDebitStep1Fragment", false, false
                )
            }

            "DIRECT_DEBIT_STEP_2" -> {
                AppUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    AutoPayFragment().apply {
                        arguments = Bundle().apply {
                            // Copying into a new Bundle gives AutoPayFragment non-null arguments
                            // even when bundle is null.
                            if (bundle != null) {
                                putAll(bundle)
                            }
                        }
                    }, "DirectDebitStep2Fragment", false, true
                )
            }
        }
    }
}
