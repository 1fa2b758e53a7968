/*
 * Hosts the outage list, detail and report fragments, picked by module id, and passes any other id
 * on to UiHelper.openModule.
 */
package com.pelnelio.scm.module.outage.view.activities

import android.os.Bundle
import app.navigation.ModuleHost
import app.outage.address.ReportOutageFragment
import app.outage3.OutageDetailFragment
import app.outage3.OutageFragment
import app.ui.BaseActivity
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class OutageActivity : BaseActivity(), ModuleHost {
    /**
     * Defaults to OUTAGE and is replaced in onCreate by the intent's module id extra when one is
     * present.
     */
    @JvmField
    var moduleId: String = "OUTAGE"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.let {
            moduleId = it.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    override fun showModule(bundle: Bundle?, moduleId: String) {
        // The moduleId parameter shadows the field, so the id passed in decides the fragment, not
        // the stored one.
        val fragment = when (moduleId) {
            "OUTAGE" -> OutageFragment()
            "OUTAGE_DETAIL" -> OutageDetailFragment()
            "OUTAGE_REPORT" -> ReportOutageFragment()
            else -> {
                UiHelper.openModule(this, moduleId, bundle)
                return
            }
        }
        bundle?.let { fragment.arguments = it }
        // The module id doubles as the fragment tag, e.g. OUTAGE_DETAIL.
        AppUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, fragment, moduleId, true, true)
    }

    companion object
}
