/*
 * An activity that runs a three-step form. The step is chosen by the module id extra, defaulting
 * to "FORM_ONE". showModule maps FORM_ONE, FORM_TWO and FORM_THREE to their fragments under fixed
 * tags. changePage reads the tag of the fragment in the container to find the current step, then
 * shows another step or closes the activity. formState and mediaCompat, also reached as
 * formParams, are public fields that the step fragments can reach through the activity.
 */
package com.pelnelio.scm.module.efficiency.view

import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import app.demandresponse.EnergyAssistanceAddressFragment
import app.demandresponse.EnergyAssistanceFormFragment
import app.demandresponse.EnergyAssistanceFormTwoFragment
import app.layout.FootprintDetailBinding
import app.navigation.ModuleHost
import app.ui.util.AppUtils
import android.content.Context
import android.content.Intent

class EnergyAssistanceFormActivity : BaseActivity(), ModuleHost {

    companion object {
        /** Opens this screen on the given module, with the bundle's extras. */
        fun createIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, EnergyAssistanceFormActivity::class.java)
            // The id is put before the bundle's extras, so a module id carried in the bundle
            // replaces it, the reverse of the order in EfficiencyActivity.newIntent.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }

    fun onModuleShown() = Unit

    fun onModuleHidden() = Unit

    private var moduleId = "FORM_ONE"
    /**
     * Set and read only from outside this class; onCreate neither fills nor restores it.
     */
    var formState: FootprintDetailBinding? = null
    var mediaCompat: MapTypeSheetBinding? = null

    /** The form answers handed between the steps; the same slot as [mediaCompat]. */
    var formParams: MapTypeSheetBinding?
        get() = mediaCompat
        set(value) {
            mediaCompat = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        val extras = intent.extras
        if (extras != null) {
            moduleId = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
        }
        if (savedInstanceState == null) showModule(intent?.extras, moduleId)
    }


    override fun showModule(bundle: Bundle?, moduleId: String) {
        val manager = supportFragmentManager
        // Ids other than the three steps show nothing.
        when (moduleId) {
            "FORM_ONE" -> {
                val fragment = EnergyAssistanceAddressFragment()
                if (bundle != null) fragment.arguments = bundle
                // All three steps pass false for both flags, unlike the other hosts here, which
                // pass true for the second.
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EnergyAssistanceFormOne", false, false)
            }
            "FORM_TWO" -> {
                val fragment = EnergyAssistanceFormTwoFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EnergyAssistanceFormTwo", false, false)
            }
            "FORM_THREE" -> {
                val fragment = EnergyAssistanceFormFragment()
                if (bundle != null) fragment.arguments = bundle
                AppUtils.addFragment(manager, R.id.fragmentContainer, fragment, "EnergyAssistanceFormThree", false, false)
            }
        }
    }

    /**
     * Moves [offset] steps from the step on screen (FORM_ONE, FORM_TWO, FORM_THREE); a move past the
     * last step closes the form, one before the first stays on it.
     */
    fun changePage(offset: Int) {
        // Order sets the step order, and each entry must equal the tag that showModule gives the
        // matching step.
        val steps = listOf("EnergyAssistanceFormOne", "EnergyAssistanceFormTwo", "EnergyAssistanceFormThree")
        // indexOf yields -1 when the container is empty or holds a fragment with another tag.
        val current = steps.indexOf(supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.tag)
        // A -1 step counts as the first. On EnergyAssistanceFormTwo (1) with offset 1, next is 2,
        // which shows FORM_THREE. On EnergyAssistanceFormThree (2) with offset 1, next is 3, which
        // is not below 3, so the activity finishes.
        val next = maxOf(current, 0) + offset
        if (next >= steps.size) {
            finish()
        } else if (maxOf(next, 0) != current) {
            // A null bundle leaves the new step fragment without arguments.
            showModule(null, listOf("FORM_ONE", "FORM_TWO", "FORM_THREE")[maxOf(next, 0)])
        }
    }
}
