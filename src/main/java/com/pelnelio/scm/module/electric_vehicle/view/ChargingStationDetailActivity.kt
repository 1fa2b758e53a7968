/*
 * Hosts the charging station detail screen. It reads a module id from the launching intent and,
 * only on a first creation, adds a ChargingStationDetailFragment whose arguments are the intent's
 * extras. The companion's newIntent builds a matching intent from a bundle and a module id.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.BaseActivity
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import electricvehicle.ChargingStationDetailFragment
import app.navigation.ModuleHost

class ChargingStationDetailActivity : BaseActivity(), ModuleHost {
    @JvmField
    var moduleId: String = "EV_CHARGING_STATION_DETAIL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        
        // An extra under this key replaces the default id; if extras exist but lack the key,
        // getString returns the default.
        intent.extras?.let {
            moduleId = it.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        
        // After a restore, the fragment manager brings back the earlier fragment, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        val fragment = ChargingStationDetailFragment()
        // The extras are passed on unchanged, so the fragment also sees the module id key among
        // its arguments.
        fragment.arguments = bundle
        
        AppUtils.addFragment(
            supportFragmentManager,
            R.id.fragmentContainer,
            fragment,
            "ChargingStationDetailFragment",
            true,
            true
        )
    }
    
    companion object {
        /**
         * Opens the detail screen at moduleId with bundle as its extras.
         */
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent =
            Intent(context, ChargingStationDetailActivity::class.java).apply {
                bundle?.let { putExtras(it) }
                // The module id is written after the bundle is copied, so it overrides any module
                // id the bundle already held.
                putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            }
    }

    fun onModuleBack() {
    }

    fun onModuleStop() {
    }
}
