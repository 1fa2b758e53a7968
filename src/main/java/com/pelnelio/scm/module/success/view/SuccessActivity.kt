/*
 * Hosts the success screen: on creation it shows a SuccessListFragment that receives the launching
 * intent's extras as its arguments.
 */
package com.pelnelio.scm.module.success.view

import android.os.Bundle
import app.success.SuccessListFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class SuccessActivity : BaseActivity() {

    fun onContentLoaded() {
    }

    fun onContentDisplayed() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the status bar color is applied again after returning from
        // another screen.
        UiHelper.setStatusBarBackground(
            this@SuccessActivity,
            R.color.toolbar_background_color
        )
    }

    /**
     * Does not call super, so the back key leaves this screen open.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        val initialValue = SuccessListFragment.DEFAULT_VALUE
        AppUtils.addFragment(
            supportFragmentManager, R.id.fragmentContainer,
            SuccessListFragment().apply { arguments = intent.extras },
            "SuccessFragment", false, false
        )
    }
}
