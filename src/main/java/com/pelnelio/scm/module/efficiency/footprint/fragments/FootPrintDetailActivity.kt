/*
 * Shows the footprint detail screen as one FootprintDetailFragment in the base layout.
 * createIntent puts the caller's bundle and the module id into the intent. onCreate reads the id
 * back, or keeps the default if it is absent, and on a fresh start calls showModule, which passes
 * all the extras to the fragment as its arguments.
 */
package com.pelnelio.scm.module.efficiency.footprint.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.footprint.FootprintDetailFragment
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseActivity
import app.navigation.ModuleHost
import app.ui.util.AppUtils

class FootPrintDetailActivity : BaseActivity(), ModuleHost {
    private var moduleId: String = "FOOTPRINT_DETAIL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        if (this.intent?.extras != null) {
            // getString with a default returns that default when the key is missing, so the value
            // is not null here.
            moduleId = this.intent?.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)!!
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId = moduleId)
    }


    fun onFragmentReady() {
    }

    fun onFragmentBack() {
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        val fragment = FootprintDetailFragment()
        if (bundle != null) {
            fragment.arguments = bundle
        }
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "FootPrintDetailFragment",
            true,
            true
        )
    }

    companion object {
        /**
         * Opens the detail screen for the module id, with the bundle as its arguments.
         */
        fun createIntent(context: Context, moduleId: String, bundle: Bundle): Intent {
            val intent = Intent(context, FootPrintDetailActivity::class.java)
            // The bundle goes in first so that the module id written next replaces any value under
            // the same key.
            intent.putExtras(bundle)
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            return intent
        }

        fun newIntent(context: Context, moduleId: String, bundle: Bundle): Intent =
            createIntent(context, moduleId, bundle)
    }
}
