/*
 * An activity that hosts the demand response screens in one fragment container. onCreate takes a
 * module id from the "com.pelnelio.scm.KEY_MODULE_ID" extra and hands it, with all intent extras,
 * to showModule. showModule picks the fragment for that id and sends any other id to
 * UiHelper.openModule. A screen is added only on first creation.
 */
package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.DemandResponseDetailsFragment
import app.demandresponse.DemandResponseFragment
import app.cache.sync.LabelHelper
import app.navigation.ModuleHost
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class DRActivity : BaseActivity(), ModuleHost {

    companion object {}

    override fun getToolbar(): ToolbarConfig =
        createToolbar(LabelHelper.getResourceLabel(R.string.ML_DemandResponse))

    fun onModuleShown() = Unit
    fun onModuleHidden() = Unit

    /**
     * Used as-is when the intent has no extras or they lack the module id key.
     */
    private var moduleId = "DEMAND_RESPONSE_PRELOGIN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val extras = intent.extras
        if (extras != null) {
            moduleId = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        // On recreation the fragment manager restores the fragments it already held, so adding
        // here again would stack a second copy.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    /**
     * The parameter shadows the field, so calls from outside onCreate pick a screen without
     * changing the stored id.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        val manager = supportFragmentManager
        when (moduleId) {
            "DEMAND_RESPONSE_PRELOGIN" -> {
                val fragment = DemandResponseFragment()
                if (bundle != null) fragment.arguments = bundle
                // The pre-login tag comes from the fragment's own injectTag, while the detail
                // screen below uses a literal tag.
                val tag = DemandResponseFragment.injectTag()
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, tag, false, true)
            }

            "DR_DETAIL" -> {
                val fragment = DemandResponseDetailsFragment()
                if (bundle != null) fragment.arguments = bundle
                // The detail screen passes true for the first flag, where the pre-login screen
                // passes false.
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "DemandResponseDetailsFragment", true, true)
            }

            else -> UiHelper.openModule(this@DRActivity, moduleId, bundle)
        }
    }

}
