/*
 * An activity that hosts the efficiency screens, one fragment at a time, in
 * R.id.fragmentContainer. newIntent builds the intent whose module id extra onCreate reads,
 * falling back to "EFFICIENCY". showModule maps each known id to one fragment and a fixed tag, and
 * sends unknown ids to UiHelper.openModule. The tag "AnnualGoalFragment" links showModule with
 * onActivityResult, which finds the shown annual goal screen by that tag to pass it results.
 */
package com.pelnelio.scm.module.efficiency.view

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.BaseActivity
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.AboutMyHomeFragment
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.DemandResponseEventFragment
import app.demandresponse.DialogFlagIds
import app.demandresponse.DrEventListFragment
import app.demandresponse.EfficiencyFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.EfficiencyTipsFragment
import app.demandresponse.PaperlessBillingFragment
import app.demandresponse.PaperlessBillingFragment2
import app.demandresponse.SavingsTipsFragment
import app.demandresponse.TipDetailFragment
import app.demandresponse.WaysToSaveDetailFragment
import app.demandresponse.WaysToSaveDetailFragment2
import app.demandresponse.WaysToSaveFragment
import app.footprint.FootPrintFragment
import app.footprint.FootprintDetailFragment
import app.cache.sync.LabelHelper
import app.navigation.ModuleHost
import efficiency.myhomereport.MyHomeReportFragment
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper

class EfficiencyActivity : BaseActivity(), ModuleHost {

    companion object {
        /** Opens this screen on the given module, with the bundle's extras. */
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, EfficiencyActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // Put after the bundle's extras, so a module id that the bundle carries does not win.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            return intent
        }
    }

    /**
     * The label is lowercased with Kotlin's lowercase(), which uses the invariant locale rather
     * than the device one.
     */
    override fun getToolbar(): ToolbarConfig =
        createToolbar(LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_Efficiency).lowercase())

    fun onModuleShown() = Unit

    fun onModuleHidden() = Unit

    /**
     * Default screen when the intent carries no module id extra.
     */
    private var moduleId = "EFFICIENCY"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancel, reach no fragment.
        super.onActivityResult(requestCode, resultCode, data)
        // Forward successful results to the annual goal screen, if it is shown
        if (resultCode == Activity.RESULT_OK) {
            // This tag must match the one given to AnnualGoalFragment in showModule; if either is
            // renamed, results are no longer passed on.
            val fragment = supportFragmentManager.findFragmentByTag("AnnualGoalFragment")
            // A fragment with that tag but of another type is ignored.
            if (fragment != null && fragment is AnnualGoalFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        val extras = intent.extras
        if (extras != null) {
            moduleId = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }

        // Both branches of the session check make the same call, so the module is shown whether or
        // not the session is valid; nothing is added on recreation, since restored fragments are
        // already present.
        if (savedInstanceState == null) when {
            SessionManager.isSessionValid() -> showModule(intent?.extras, moduleId)
            else -> showModule(intent?.extras, moduleId)
        }
    }


    /**
     * The parameter shadows the field, so the when matches the id passed in, not the one read in
     * onCreate.
     */
    override fun showModule(bundle: Bundle?, moduleId: String) {
        val manager = supportFragmentManager
        when (moduleId) {
            "EFFICIENCY" -> {
                val fragment = EfficiencyFragment()
                if (bundle != null) fragment.arguments = bundle
                // The first flag is false for every id except EFFICIENCY_TIP_DETAIL and
                // DR_EVENT_DETAIL, which pass true.
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EfficiencyFragment", false, true)
            }
            "ENROLL_PAPERLESS_BILLING" -> {
                val fragment = PaperlessBillingFragment2()
                // A fresh Bundle is always set, so this fragment gets non-null arguments even when
                // bundle is null; branches that assign bundle directly leave the arguments unset
                // in that case.
                val args = Bundle()
                if (bundle != null) args.putAll(bundle)
                fragment.arguments = args
                AppUtils.addFragment(
                    manager,
                    R.id.fragmentContainer,
                    fragment,
                    "EnrollPaperlessBillingFragment",
                    false,
                    true
                )
            }
            "BILLING_PAPERLESS" -> {
                val fragment = PaperlessBillingFragment()
                val args = Bundle()
                if (bundle != null) args.putAll(bundle)
                fragment.arguments = args
                AppUtils.addFragment(
                    manager,
                    R.id.fragmentContainer,
                    fragment,
                    "PaperlessBillingFragment",
                    false,
                    true
                )
            }
            "FOOTPRINT" -> {
                val fragment = FootPrintFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "FootPrintFragment", false, true)
            }

            "FOOTPRINT_DETAIL" -> {
                val fragment = FootprintDetailFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "FootPrintDetailFragment", false, true)
            }
            "MY_HOME_REPORT" -> {
                val fragment = MyHomeReportFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "MyHomeReportFragment", false, true)
            }
            "WAYS_TO_SAVE" -> {
                val fragment = WaysToSaveFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "WaysToSaveFragment", false, true)
            }
            "WAYS_TO_SAVE_DETAIL" -> {
                val fragment = WaysToSaveDetailFragment2()
                if (bundle != null) fragment.arguments = bundle
                // The tag comes from the fragment class's injectTag rather than a literal, as in
                // the ABOUT_MY_HOME, EFFICIENCY_MY_APPLICATION and
                // EFFICIENCY_MY_APPLICATION_DETAIL branches.
                val tag = WaysToSaveDetailFragment2.injectTag()
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, tag, false, true)
            }
            "DEMAND_RESPONSE" -> {
                val fragment = DrEventListFragment()
                if (bundle != null) fragment.arguments = bundle
                // The tag spells "DREventListFragment", not the class name, so lookups by tag must
                // use this string.
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "DREventListFragment", false, true)
            }

            "EDUCATION_TIPS" -> {
                val fragment = EfficiencyTipsFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EducationalTipsFragment", false, true)
            }
            "SAVING_TIPS" -> {
                val fragment = SavingsTipsFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "SavingTipsFragment", false, true)
            }

            "ANNUAL_GOAL" -> {
                val fragment = AnnualGoalFragment()
                if (bundle != null) fragment.arguments = bundle
                // onActivityResult looks up this exact tag.
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "AnnualGoalFragment", false, true)
            }
            "EFFICIENCY_TIP_DETAIL" -> {
                val fragment = TipDetailFragment()
                val args = Bundle()
                // Same copy into a fresh Bundle as the paperless billing branches, so the tip
                // detail always has arguments.
                if (bundle != null) args.putAll(bundle)
                fragment.arguments = args
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "TipDetailFragment", true, true)
            }
            "DR_EVENT_DETAIL" -> {
                val fragment = DemandResponseEventFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "DREventDetailFragment", true, true)
            }
            "ABOUT_MY_BUSINESS", "ABOUT_MY_HOME" -> {
                // One fragment serves both ids. When started from onCreate, its arguments still
                // hold the com.pelnelio.scm.KEY_MODULE_ID extra.
                val fragment = AboutMyHomeFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, AboutMyHomeFragment.injectTag(), false, true)
            }

            "EFFICIENCY_RANK" -> {
                val fragment = EfficiencyRankFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EfficiencyRankFragment", false, true)
            }


            "EFFICIENCY_MY_APPLICATION" -> {
                // DialogFlagIds is added as the fragment for this id, with its own injectTag as
                // the tag.
                val fragment = DialogFlagIds()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, DialogFlagIds.injectTag(), false, true)
            }
            "EFFICIENCY_MY_APPLICATION_DETAIL" -> {

                // The application detail screen is WaysToSaveDetailFragment (it reads "WaysToSaveData");
                // the ways-to-save detail above is WaysToSaveDetailFragment2.
                val fragment = WaysToSaveDetailFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, WaysToSaveDetailFragment.injectTag(), false, true)
            }


            else -> UiHelper.openModule(this@EfficiencyActivity, moduleId, bundle)
        }
    }

}
