/*
 * Switches between the guest users list and the single guest user form inside
 * R.id.fragmentContainer, and passes any other module id on to UiHelper.openModule. newIntent
 * packs a module id with optional extras. onCreate reads that id back, defaulting to GUEST_USER,
 * and calls showModule only on a fresh start.
 */
package com.pelnelio.scm.module.guest_user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.account.guest.GuestUserFragment
import app.account.guest.GuestUsersFragment
import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

/**
 * Hosts the guest users list and the invite/edit screen in R.id.fragmentContainer.
 */
class GuestUserActivity : BaseActivity(), ModuleHost {
    companion object {
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, GuestUserActivity::class.java)
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                // Extras are copied after the module id is put, so a bundle that carries its own
                // com.pelnelio.scm.KEY_MODULE_ID replaces the id given as moduleId.
                intent.putExtras(bundle)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") ?: "GUEST_USER"
        // A restored activity already has its fragments back, so nothing is added again.
        if (savedInstanceState == null) showModule(intent.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "GUEST_USER" -> {
                // A null bundle leaves the fragment's arguments unset.
                val guestUsersFragment = GuestUsersFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, guestUsersFragment, "GuestUsersFragment", false, false)
            }
            "GUEST_USER_INVITE" -> {
                val guestUserFragment = GuestUserFragment().apply { bundle?.let { arguments = it } }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, guestUserFragment, "GuestUserFragment", false, true)
            }
            else -> UiHelper.openModule(this, moduleId, bundle)
        }
    }

    fun onModuleShown() {
    }

    fun onModuleHidden() {
    }
}
