/*
 * Hosts the electric vehicle section and picks which fragment to show from a module id taken from
 * the launching intent. onCreate resolves the id and, only when there is no saved state, passes it
 * with the intent extras to showModule. showModule maps four known ids to four fragments and hands
 * any other id to UiHelper.openModule. The toolbar title comes from a label lookup, and its margin
 * is set to zero.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import android.os.Bundle
import app.cache.sync.LabelHelper
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import electricvehicle.ChargingStationDetailFragment
import electricvehicle.ChargingStationsFragment
import electricvehicle.ElectricVehicleDetailFragment
import electricvehicle.ElectricVehicleTabFragment
import app.navigation.ModuleHost

class EVActivity : BaseActivity(), ModuleHost {
    @JvmField
    var moduleId: String = "ELECTRIC_VEHICLE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        
        // With no extras, or no module id extra, the default ELECTRIC_VEHICLE stays, so the tab
        // fragment is shown.
        intent.extras?.let {
            moduleId = it.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        
        // Restored state already holds the shown fragment, so a fragment is only added on a first
        // creation.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }
    
    override fun getToolbar(): ToolbarConfig {
        val title = LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Lbl_ElectricVehicle)
        val tb = createToolbar(title)
        tb.margin = 0f
        return tb
    }

    /**
     * Each branch adds its fragment to fragmentContainer under its own tag, and all four branches
     * pass the same two true flags.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        when (moduleId) {
            "EV_CHARGING_STATION" -> {
                val fragment = ChargingStationsFragment()
                fragment.arguments = bundle
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "EVChargingStationsFragment",
                    true,
                    true
                )
            }
            "EV_CHARGING_STATION_DETAIL" -> {
                val fragment = ChargingStationDetailFragment()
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
            "ELECTRIC_VEHICLE" -> {
                val fragment = ElectricVehicleTabFragment()
                // A fresh Bundle is filled here, so this fragment always gets non-null arguments,
                // even when bundle is null.
                val args = Bundle()
                if (bundle != null) {
                    args.putAll(bundle)
                }
                fragment.arguments = args
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "EVFragment",
                    true,
                    true
                )
            }
            "ELECTRIC_VEHICLE_DETAIL" -> {
                val fragment = ElectricVehicleDetailFragment()
                // Unlike the tab branch, a null bundle leaves this fragment's arguments unset.
                bundle?.let { fragment.arguments = it }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "EVDetailFragment",
                    true,
                    true
                )
            }
            else -> {
                // Any other id, for example "BILLING", is passed with this activity and the bundle
                // to UiHelper.openModule.
                UiHelper.openModule(this, moduleId, bundle)
            }
        }
    }

    fun onModuleBack() {
    }

    fun onModuleStop() {
    }

    companion object
}
