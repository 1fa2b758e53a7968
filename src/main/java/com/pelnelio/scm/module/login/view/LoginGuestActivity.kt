package com.pelnelio.scm.module.login.view

import android.os.Bundle
import app.login.GuestLoginFragment
import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

/**
 * Continue without login: the grid of modules a guest can open.
 */
class LoginGuestActivity : BaseActivity(), ModuleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val fragment = GuestLoginFragment().apply { arguments = intent.extras }
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "GuestLoginFragment",
            false,
            false
        )
    }

    /** A tapped guest module opens its own screen, as the login screen's grid opens it. */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        UiHelper.openModule(this, moduleId, bundle)
    }
}
