/*
 * Adds MyAccountFragment to R.id.fragmentContainer in onCreate and, as ModuleHost, forwards every
 * requested module to UiHelper.openModule instead of showing it in this activity.
 */
package com.pelnelio.scm.module.menu

import android.os.Bundle
import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import menu.MyAccountFragment

/**
 * My Account: hosts the account sub-menu; its rows open their modules through UiHelper.openModule.
 */
class MyAccountActivity : BaseActivity(), ModuleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val fragment = MyAccountFragment().apply {
            // The extras are copied into a new Bundle, so the fragment's arguments are never null:
            // they are empty when the intent has no extras.
            arguments = Bundle().apply { intent.extras?.let { putAll(it) } }
        }
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "MyAccountFragment",
            false,
            false
        )
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        UiHelper.openModule(this, moduleId, bundle)
    }
}
