/*
 * Shows the detail of one tracked request. onCreate asks showModule for TRACK_DETAIL on first
 * creation, and that branch adds TrackRequestDetailFragment with the intent extras as its
 * arguments. Any other module id is handed to UiHelper.openModule together with the same bundle.
 */
package com.pelnelio.scm.module.services.view

import android.os.Bundle
import com.pelnelio.intellismart.mgvcl.R
import app.ui.BaseActivity
import app.navigation.ModuleHost
import app.clicks.TrackRequestDetailFragment
import app.ui.util.AppUtils
import app.ui.util.UiHelper

class TrackDetailViewActivity : BaseActivity(), ModuleHost {

    fun onModuleAttached() {

    }

    fun onModuleDetached() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // The module id here is fixed, so a module id in the intent is never read by this
        // activity.
        if (savedInstanceState == null) showModule(intent?.extras, "TRACK_DETAIL")

    }

    override fun showModule(bundle: android.os.Bundle?, moduleId: String) {
        when (moduleId) {

            "TRACK_DETAIL" -> {
                AppUtils.addFragment(
                    supportFragmentManager,
                    R.id.fragmentContainer,
                    TrackRequestDetailFragment().apply {
                        arguments = bundle
                    },
                    "TrackRequestDetailFragment",
                    false,
                    true
                )
            }

            else -> UiHelper.openModule(this, moduleId, bundle)
        }
    }
}
