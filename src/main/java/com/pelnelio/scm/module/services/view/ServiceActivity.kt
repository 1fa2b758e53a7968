/*
 * Hosts the services screens inside activity_base. onCreate first reads the call-for mode and the
 * module id from the launching intent. On first creation it passes them to showModule, which adds
 * the matching fragment to fragmentContainer and gives it the intent extras as arguments.
 * getToolbar reads callFor to pick the toolbar title, so its result depends on the value onCreate
 * took from the extras.
 */
package com.pelnelio.scm.module.services.view

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.navigation.ModuleHost
import app.clicks.SavedServiceFragment
import app.clicks.ServiceOptionFragment
import app.clicks.ServiceRequestFragment
import app.clicks.TrackRequestFragment
import app.ui.util.AppUtils
import app.ui.util.ModuleHelper

class ServiceActivity : BaseActivity(), ModuleHost {

    companion object {
        /** Arguments for a service request screen opened from Contact Us, titled CONNECT_ME. */
        @JvmStatic
        fun createRequestBundle(): Bundle = Bundle().apply { putInt("com.pelnelio.scm.CALL_FOR", 2) }
    }

    /**
     * A value of 1 selects the SERVICES title, and any other value selects CONNECT_ME. When the
     * intent carries no CALL_FOR, the default of 1 stays.
     */
    private var callFor: Int = 1

    fun onModuleAttached() {

    }

    fun onModuleDetached() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // getInt uses the current callFor as its default, so a missing key keeps 1. The elvis
        // fallback covers a null intent or null extras.
        callFor = intent?.extras?.getInt("com.pelnelio.scm.CALL_FOR", callFor) ?: callFor

        val moduleId = intent?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")
            ?: "SERVICES"
        // The module is added only when there is no saved state, so after recreation the fragment
        // manager's restored fragments are used instead of a new one.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)


    }

    override fun getToolbar(): ToolbarConfig {
        // The title is read from ModuleHelper each time the toolbar is built, not cached.
        val title = if (callFor == 1) ModuleHelper.getModuleTitle("SERVICES") else ModuleHelper.getModuleTitle("CONNECT_ME")
        return createToolbar(
            title
        )
    }

    override fun showModule(bundle: android.os.Bundle?, moduleId: String) {
        // A module id that matches none of these branches adds nothing and leaves the container
        // empty.
        when (moduleId) {
            "SERVICES" -> {
                // The root option screen passes false as the final argument, which
                // GarvaVioActivity names addToBackStack. The request screens below pass true.
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceOptionFragment().apply {
                        arguments = bundle
                    },
                    "ServiceOptionFragment",
                    false,
                    false
                )
            }

            "NEW_SERVICE_REQUEST" -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceRequestFragment().apply {
                        arguments = bundle
                    },
                    "NewRequestFragment",
                    false,
                    true
                )
            }

            "SAVED_SERVICE_REQUEST" -> {
                // This branch reuses the tag "ServiceOptionFragment". A findFragmentByTag lookup
                // with that tag can therefore return this SavedServiceFragment.
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    SavedServiceFragment().apply {
                        arguments = bundle
                    },
                    "ServiceOptionFragment",
                    false,
                    true
                )
            }

            "TRACK_SERVICE_REQUEST" -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    TrackRequestFragment().apply {
                        arguments = bundle
                    },
                    "TrackRequestFragment",
                    false,
                    true
                )
            }

            "CONNECT_ME" -> {
                // CONNECT_ME adds the same ServiceOptionFragment, with the same tag and flags, as
                // SERVICES. Only the bundle contents and the callFor-driven title tell the two
                // apart.
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    ServiceOptionFragment().apply {
                        arguments = bundle
                    },
                    "ServiceOptionFragment",
                    false,
                    false
                )
            }


        }
    }
}
