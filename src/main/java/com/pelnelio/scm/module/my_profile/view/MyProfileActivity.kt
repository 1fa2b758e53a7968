/*
 * Shows the profile fragment when the launching intent carries the module id "MY_PROFILE" and
 * passes the intent extras to it as arguments. onCreate calls showModule only when there is no
 * saved state. Any other id leaves the container empty.
 */
package com.pelnelio.scm.module.my_profile.view

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import profile.ProfileFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils

class MyProfileActivity : BaseActivity(), ModuleHost {

    fun onNetworkRetry() {
    }

    fun onSessionExpired() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profileinfo)
        // getStringExtra returns null when the key is absent, and toString turns that into the
        // text "null", which matches no branch in showModule.
        val moduleIdKey = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID").toString()
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment itself.
        if (savedInstanceState == null) showModule(intent.extras, moduleIdKey)
    }

    override fun showModule(args: Bundle?, moduleId: String) {
        when (moduleId) {
            "MY_PROFILE" -> {
                val fm = supportFragmentManager
                val fragment = ProfileFragment()
                // Arguments are set only when extras exist, and the extras bundle is used as it
                // is, not copied.
                args?.let { fragment.arguments = it }
                AppUtils.addFragment(
                    fm,
                    R.id.fragmentContainer,
                    fragment,
                    "MyProfileFragment",
                    false,
                    false
                )

            }
        }
    }

    companion object

}
