/*
 * Hosts one module fragment chosen by a module id carried in the launching intent. On first
 * creation it reads the id and calls showModule, which adds a profile fragment for the account
 * info id and does nothing for any other id.
 */
package com.pelnelio.scm.module.accountinfo.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.lannetra.ui.MyProfileFragment
import app.navigation.ModuleHost
import app.ui.BaseActivity
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

class MyProfileInfoActivity : BaseActivity(), ModuleHost {

    override fun initViews() {

    }


    fun setListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profileinfo)
        // If the extra is missing, toString on the null value yields the text "null", which
        // matches no branch.
        val moduleId: String= intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID").toString()
        // Skipped after recreation because the fragment manager restores the fragment added
        // earlier; adding it again would stack a duplicate.
        if (savedInstanceState == null) showModule(intent.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "ACCOUNT_INFO" -> {
                val fragment = MyProfileFragment()
                bundle?.apply {
                    // All intent extras, including the module id, become the fragment's arguments.
                    fragment.arguments = this
                }
                AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment, "MyProfileFragment", false, false)
            }
        }
    }

}
