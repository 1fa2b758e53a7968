/*
 * Hosts the pre-login e-bill flow in one fragment container and chooses which step fragment to add
 * on first creation. The ISFROMDIRECTDEBIT flag picks the path. When it is true, five customer
 * extras are packed by LanneTraFragment.createCustomerBundle and step 2 is shown. Otherwise a
 * module ID extra, defaulting to step 1, is shown along with the intent's extras. Both paths end
 * in showModule, which overrides the ModuleHost method, so it can also be invoked through that
 * interface.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Bundle

import app.billing2.LanneTraFragment
import app.billing2.LanneTraRegistrationFragment

import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils

import com.pelnelio.intellismart.mgvcl.R

class PreLoginEBillActivity : BaseActivity(), ModuleHost {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onRetry() {

    }

    override fun onRefresh() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_login_direct_debit)
        // On recreation the fragment manager restores the fragment it already added, so only a
        // fresh start adds one; adding again would stack a duplicate.
        if (savedInstanceState != null) return

            // A null intent makes !! throw, and an absent flag reads as false and takes the else
            // branch.
            val isFromEbill = intent?.getBooleanExtra("ISFROMDIRECTDEBIT", false)!!
        if (isFromEbill) {
            // All five extras must be present, since each !! throws on a missing key or on null
            // extras.
            val customerNumber = intent.extras?.getString("EXTRA_CUSTOMER_NUMBER")!!
            val postCode = intent.extras?.getString("EXTRA_POST_CODE")!!
            val customerType = intent.extras?.getString("EXTRA_CUSTOMER_TYPE")!!
            val dob = intent.extras?.getString("EXTRA_DOB")!!
            val abnNumber = intent.extras?.getString("EXTRA_ABN_NUMBER")!!
            showModule(
                moduleId = "E_BILL_STEP_2",
                bundle = LanneTraFragment.createCustomerBundle(
                    customerNumber,
                    postCode,
                    customerType,
                    dob,
                    abnNumber
                )
            )
        } else {
            // With no module ID extra, the flow starts at step 1.
            val moduleId =
                intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "E_BILL_STEP_1"
            showModule(intent?.extras, moduleId)
        }

    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        // Any other module ID adds no fragment.
        when (moduleId) {

            "E_BILL_STEP_1" -> {

                // Step 1 ignores the bundle, so the extras passed in are not forwarded to it.
                AppUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    LanneTraRegistrationFragment(), "EBillStep1Fragment", false, false
                )
            }

            "E_BILL_STEP_2" -> {

                AppUtils.addFragment(
                    supportFragmentManager, R.id.fragmentContainer,
                    LanneTraFragment().apply {
                        // The arguments are a new Bundle copied from the given one, and a null
                        // bundle leaves step 2 with empty arguments.
                        arguments = Bundle().apply {
                            if (bundle != null) {
                                putAll(bundle)
                            }
                        }
                    }, "EBillStep2Fragment", false, true
                )
            }
        }

    }
}
