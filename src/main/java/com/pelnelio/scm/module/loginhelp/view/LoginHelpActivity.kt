package com.pelnelio.scm.module.loginhelp.view

import android.os.Bundle
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import com.pelnelio.scm.module.common.view.mfa.BaseMFAActivity
import login.help.LoginHelpFragment2
import login.help.LoginHelpFragment3

/**
 * Login help: the list of sign-in problems, then the form of the chosen one (forgot username,
 * forgot password, problem signing in).
 */
class LoginHelpActivity : BaseMFAActivity(), ModuleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Without a module id extra the screen opens on the list of problems.
        val moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "LOGIN_HELP_LIST"
        if (savedInstanceState == null) showModule(intent.extras, moduleId)
    }

    /**
     * LOGIN_FORGOT_USERNAME and LOGIN_HELP open the form on top of the list, in the mode of the
     * LOGIN_HELP_FOR value of [args] (1 forgot username, 2 forgot password, 3 problem signing in);
     * any other id shows the list.
     */
    override fun showModule(args: Bundle?, moduleId: String) {
        when (moduleId) {
            "LOGIN_FORGOT_USERNAME", "LOGIN_HELP" -> {
                val fragment = LoginHelpFragment3().apply {
                    arguments = Bundle().apply { args?.let { putAll(it) } }
                }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "LoginHelpFragment",
                    false,
                    true
                )
            }

            else -> {
                val fragment = LoginHelpFragment2().apply { arguments = args }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "LoginHelpListFragment",
                    false,
                    false
                )
            }
        }
    }
}
