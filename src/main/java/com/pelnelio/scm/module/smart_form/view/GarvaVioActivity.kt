package com.pelnelio.scm.module.smart_form.view

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseActivity
import app.dynamicform.GarvaVioFragment
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class  GarvaVioActivity : BaseActivity() {

    companion object {

    }

    override fun onModuleAttached() {

    }

    override fun onModuleDetached() {

    }

    /**
     * Before login, backing out of ABOUT_MY_HOME or ABOUT_MY_BUSINESS goes to the dashboard. Every
     * other case gets normal back handling.
     */
    override fun onBackPressed() {
        val isPreLogin = intent?.extras?.getBoolean("com.pelnelio.scm.IS_PRE_LOGIN", false) ?: false
        // Bundle.getString returns the default for a missing or null value. The elvis covers a
        // null intent or null extras.
        val moduleId = intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", "DYNAMIC_FORM_CONNECT_ME")
            ?: "DYNAMIC_FORM_CONNECT_ME"

        if (isPreLogin && (moduleId == "ABOUT_MY_HOME" || moduleId == "ABOUT_MY_BUSINESS")) {
            UiHelper.navigateToDashboard(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val extras = intent?.extras
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            GarvaVioFragment().apply {
                // With no extras, arguments are left unset rather than set to null.
                if (extras != null) {
                    arguments = extras
                }
            },
            "GarvaVioFragment",
            addToStack = false,
            isAnimate = false
        )
    }
}
