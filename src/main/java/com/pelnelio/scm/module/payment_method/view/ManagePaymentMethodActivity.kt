/*
 * Activity that shows ManagePaymentMethodFragment as its first screen. It passes the launching
 * intent's extras to the fragment as arguments when there are any, and adds it under a fixed tag
 * with both trailing flags false.
 */
package com.pelnelio.scm.module.payment_method.view

import com.pelnelio.intellismart.mgvcl.R
import extensions.addFragment
import app.payment2.BasePaymentActivity
import app.payment2.ManagePaymentMethodFragment

class ManagePaymentMethodActivity : BasePaymentActivity() {

    override fun showInitialFragment() {
        val extras = intent?.extras
        val managePaymentMethodFragment = ManagePaymentMethodFragment()
        if (extras != null) {
            managePaymentMethodFragment.arguments = extras
        }
        supportFragmentManager.addFragment(
            R.id.fragmentContainer,
            managePaymentMethodFragment,
            "ManagePaymentMethodFragment",
            false,
            false
        )
    }

    companion object {

        const val REQUEST_CODE = 0
    }
}
