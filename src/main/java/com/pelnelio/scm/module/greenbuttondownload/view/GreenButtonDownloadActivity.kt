/*
 * Shows the base layout and adds a single GreenButtonDownloadFragment to R.id.fragmentContainer,
 * tagged GreenButtonDownloadFragment.
 */
package com.pelnelio.scm.module.greenbuttondownload.view

import android.os.Bundle
import app.greenbutton.GreenButtonDownloadFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R

/**
 * Hosts the Green Button download screen opened by UiHelper "GREEN_BUTTOON_DOWNLOAD"; the intent
 * extras become GreenButtonDownloadFragment's arguments.
 */
class GreenButtonDownloadActivity : BaseActivity() {
    /**
     * Empty companion; the class keeps no static state.
     */
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // With no extras the fragment's arguments are left unset rather than given an empty
        // Bundle.
        val greenButtonDownloadFragment = GreenButtonDownloadFragment().apply { intent.extras?.let { arguments = it } }
        AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, greenButtonDownloadFragment, "GreenButtonDownloadFragment", false, false)
    }
}
