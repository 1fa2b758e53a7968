package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.EfficiencyDetailFragment
import module.ModuleHost
import app.ui.util.AppUtils

class EnlistDetailViewActivity : BaseActivity(), ModuleHost {

    override fun onModuleShown() = Unit
    override fun onModuleHidden() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // The module id is fixed. Intent extras serve only as fragment arguments.
        loadModule(intent?.extras, "ENLIST_DETAIL")
    }

    override fun loadModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "ENLIST_DETAIL" -> {
                val manager = supportFragmentManager
                val fragment = EfficiencyDetailFragment()
                // Assigned without a null check, so the arguments are null when the intent has no
                // extras. The fragment must handle that case.
                fragment.arguments = bundle
                AppUtils.addFragment(
                    manager,
                    R.id.fragmentContainer,
                    fragment,
                    "EnlistDetailFragment",
                    addToStack = false,
                    allowStateLoss = true
                )
            }
        }
    }
}
