/*
 * Hosts one of three smart-home screens in a single container, chosen by a module id string from
 * the launching intent. onCreate reads that id and the intent's extras and, on first creation
 * only, hands both to showModule. showModule builds the matching fragment, attaches the extras as
 * its arguments and passes it to AppUtils.addFragment without adding it to the back stack.
 * initViewModel and observeViewModel are empty, so no view model state is kept here.
 */
package com.pelnelio.scm.module.smart_home.view

import android.os.Bundle
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.navigation.ModuleHost
import app.smarthome.SelectThermostatFragment
import app.smarthome.SmartHomeFragment
import app.smarthome.ThermostatFragment
import app.ui.util.AppUtils

class SmartHomeActivity : BaseActivity(), ModuleHost {
    override fun initViewModel() {

    }

    override fun observeViewModel() {

    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_home)
        // getStringExtra returns null when the extra is absent, and toString() turns that null
        // into the text "null", which matches no branch in showModule, so no fragment is attached.
        val moduleId = intent.getStringExtra(
            "com.pelnelio.scm.KEY_MODULE_ID"
        ).toString()

        val bundle: Bundle? = intent.extras

        // Skipping this on recreation, such as after rotation, avoids stacking a second fragment
        // on the one the fragment manager restores by itself.
        if (savedInstanceState == null) showModule(bundle, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        // There is no else branch, so any other id leaves the container empty.
        when (moduleId) {

            "SMART_HOME" -> {

                val fragment = SmartHomeFragment().apply { bundle?.let { arguments = it } }
                val fragmentTag = SmartHomeFragment.TAG

                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    fragmentTag,
                    addToBackStack = false,
                    add = false
                )
            }

            "ADD_THERMOSTAT_DEVICE" -> {

                val fragment = ThermostatFragment()
                bundle?.let { fragment.arguments = it }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    ThermostatFragment.TAG,
                    addToBackStack = false,
                    add = true
                )
            }

            "SELECT_THERMOSTAT" -> {
                val fragment = SelectThermostatFragment()
                bundle?.let { fragment.arguments = it }
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    SelectThermostatFragment.TAG,
                    addToBackStack = false,
                    add = true
                )
            }
        }
    }
}
