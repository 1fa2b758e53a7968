/*
 * An activity that shows EnergyAssistanceFragment. Its module id is fixed and not read from the
 * intent. showModule handles only "ENERGY_ASSISTANCE" and does nothing for any other id. All
 * intent extras are copied into a fresh Bundle, so the fragment always has non-null arguments. The
 * screen is added only on first creation.
 */
package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.EnergyAssistanceFragment
import app.navigation.ModuleHost
import app.ui.util.AppUtils

class EnergyAssistanceActivity : BaseActivity(), ModuleHost {

    companion object

    fun onModuleShown() = Unit

    fun onModuleHidden() = Unit

    /**
     * A val, so every call from onCreate uses this one id.
     */
    private val moduleId = "ENERGY_ASSISTANCE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        val manager = supportFragmentManager
        when (moduleId) {
            "ENERGY_ASSISTANCE" -> {
                val fragment = EnergyAssistanceFragment()
                val args = Bundle()
                if (bundle != null) args.putAll(bundle)
                fragment.arguments = args
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EnergyAssistanceFragment", false, true)
            }
        }
    }

}
