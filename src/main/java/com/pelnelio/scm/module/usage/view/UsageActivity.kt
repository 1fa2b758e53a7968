/*
 * Shows one usage screen chosen by a module id string. onCreate reads the id from the intent
 * extras, keeping USAGE_SNAPSHOT when none is given, and passes it with the extras to showModule.
 * showModule maps each known id to a fragment and tag and adds that fragment to fragmentContainer.
 * It hands unknown ids to UiHelper.openModule.
 */
package com.pelnelio.scm.module.usage.view

import android.os.Bundle
import app.cache.sync.LabelHelper
import app.altaza.EnergyUsageFragment
import app.altaza.pageConfig
import app.altaza.UsageHistoryFragment
import app.altaza.UsageHistoryFragment2
import app.altaza.UsageSnapshotFragment
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import app.navigation.ModuleHost
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.formatNameCase
import com.pelnelio.intellismart.mgvcl.R

class UsageActivity : BaseActivity() , ModuleHost{

    companion object

    var moduleId: String = "USAGE_SNAPSHOT"

    fun onContentLoaded() {

    }

    fun onContentDisplayed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.let { bundle ->
            moduleId = bundle.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        // This runs only on a fresh start: after recreation the fragment manager restores the
        // fragment it held, and adding another would stack a second copy.
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }

    override fun getToolbar(): ToolbarConfig =
        createToolbar(
            LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_Efficiency).formatNameCase()
        )

    /**
     * Called from onCreate, and callable again by anything holding this activity as a ModuleHost.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        val fragmentManager = supportFragmentManager
        when (moduleId) {
            "USAGE_SNAPSHOT" -> {
                val fragment = UsageSnapshotFragment()
                // Copies the caller's extras into a new Bundle, so the fragment always gets
                // non-null arguments and its own changes to them do not alter the caller's bundle.
                val fragmentBundle = Bundle()
                bundle?.let { fragmentBundle.putAll(it) }
                fragment.arguments = fragmentBundle
                AppUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "UsageSnapshotFragment",
                    false,
                    false
                )
            }

            "USAGE_ENERGY_USAGE_DATA" -> {
                val energyUsageFragmentConfig = EnergyUsageFragment.pageConfig
                val fragment = EnergyUsageFragment()
                // Here the caller's bundle is used as it is, not copied, and the arguments stay
                // unset when it is null.
                if (bundle != null) {
                    fragment.arguments = bundle
                }
                // 2 selects the About My Home page
                val fragmentTag: String = when (energyUsageFragmentConfig.fragment) {
                    // For example, a fragment value of 2 yields the tag EfficiencyAboutMyHome,
                    // while 0 or any other value yields EnergyUsageDataFragment.
                    2 -> "EfficiencyAboutMyHome"
                    else -> "EnergyUsageDataFragment"
                }
                // Unlike the other branches, this one passes true as the last flag.
                AppUtils.addFragment(
                    fragmentManager, R.id.fragmentContainer, fragment,
                    fragmentTag, false, true
                )
            }

            "USAGE_HISTORY" -> {
                // USAGE_HISTORY uses UsageHistoryFragment2 but registers it under the tag
                // UsageHistoryFragment.
                val fragment = UsageHistoryFragment2()
                val fragmentBundle = Bundle()
                bundle?.let { fragmentBundle.putAll(it) }
                fragment.arguments = fragmentBundle
                AppUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "UsageHistoryFragment",
                    false,
                    false
                )
            }

            "USAGE_COMPARE" -> {
                // USAGE_COMPARE and USAGE_DEMAND_RESPONSE build the same UsageHistoryFragment
                // under the same CompareFragment tag; only the copied extras can tell them apart.
                val fragment = UsageHistoryFragment()
                val fragmentBundle = Bundle()
                bundle?.let { fragmentBundle.putAll(it) }
                fragment.arguments = fragmentBundle
                AppUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "CompareFragment",
                    false,
                    false
                )
            }


            "USAGE_DEMAND_RESPONSE" -> {
                val fragment = UsageHistoryFragment()
                val fragmentBundle = Bundle()
                bundle?.let { fragmentBundle.putAll(it) }
                fragment.arguments = fragmentBundle
                AppUtils.addFragment(
                    fragmentManager,
                    R.id.fragmentContainer,
                    fragment,
                    "CompareFragment",
                    false,
                    false
                )
            }



            else -> UiHelper.openModule(this, moduleId, bundle)
        }
    }

}
