/*
 * An activity that shows EfficiencyDetailFragment under the fixed id "ENLIST_DETAIL" and ignores
 * any module id extra. On first creation the intent extras go straight to the fragment as its
 * arguments, and showModule adds it with the tag "EnlistDetailFragment". Any other id passed to
 * showModule does nothing.
 */
package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.EfficiencyDetailFragment
import app.navigation.ModuleHost
import app.ui.util.AppUtils

class EnlistDetailViewActivity : BaseActivity(), ModuleHost {

    fun onModuleShown() = Unit
    fun onModuleHidden() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Skipped on recreation, when the fragment manager has already restored the detail
        // fragment.
        if (savedInstanceState == null) showModule(intent?.extras, "ENLIST_DETAIL")
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "ENLIST_DETAIL" -> {
                val manager = supportFragmentManager
                val fragment = EfficiencyDetailFragment()
                // Assigned without a null check, so the fragment's arguments stay null when the
                // intent has no extras.
                fragment.arguments = bundle
                AppUtils.addFragment(
                    manager,
                    R.id.fragmentContainer,
                    fragment,
                    "EnlistDetailFragment",
                    false,
                    true
                )
            }
        }
    }
}
