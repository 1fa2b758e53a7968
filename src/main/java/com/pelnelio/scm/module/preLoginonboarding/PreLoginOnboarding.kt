/*
 * Shows the pre-login onboarding as a four-page ViewPager2 with skip and next buttons, and has no
 * indicator dots. onCreate fills the shared tutorial pager adapter, attaches it, registers the
 * page change dispatcher, and then labels and wires the buttons. newIntent builds the launch
 * intent, puts the module id in it and copies in an optional extras bundle.
 */
package com.pelnelio.scm.module.preLoginonboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.onboarding.OnboardingClickListener
import app.onboarding.PreLoginPageFiveFragment
import app.onboarding.PreLoginPageOneFragment
import app.onboarding.PreLoginPageThreeFragment
import app.onboarding.PreLoginPageTwoFragment
import app.ui.BaseActivity
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.ActivityPreloginOnboardingBinding
import onboarding.tutorial.TutorialPagerAdapter
import ui.onboarding.pager.PageChangeDispatcher

/**
 * Onboarding shown before the first login: a pager of pages, the last one offering login,
 * registration and continuing as guest.
 */
class PreLoginOnboarding : BaseActivity() {

    /**
     * Set in onCreate; nothing may read it before that.
     */
    lateinit var binding: ActivityPreloginOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreloginOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pages are shown in the order they are added, so PreLoginPageFiveFragment is the last
        // page, position 3.
        val adapter = TutorialPagerAdapter(supportFragmentManager, lifecycle, 0)
        adapter.addPage(PreLoginPageOneFragment())
        adapter.addPage(PreLoginPageTwoFragment())
        adapter.addPage(PreLoginPageThreeFragment())
        adapter.addPage(PreLoginPageFiveFragment())
        binding.swipeviewpager.adapter = adapter
        // Hides the skip/next row on the last page, which has its own buttons.
        binding.swipeviewpager.registerOnPageChangeCallback(PageChangeDispatcher(this, 3))

        // Labels come from getLocalizedString and replace any text set in the layout.
        binding.btnSkip.text = getLocalizedString(R.string.ML_Skip)
        binding.btnNext.text = getLocalizedString(R.string.ML_UserRegistration_Btn_Next)
        // Both buttons get their own listener on this activity, told apart only by the int they
        // are built with.
        binding.btnSkip.setOnClickListener(OnboardingClickListener(this, 0))
        binding.btnNext.setOnClickListener(OnboardingClickListener(this, 1))
    }

    companion object {
        /**
         * Opens the onboarding on [moduleId]; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, PreLoginOnboarding::class.java)
            // putExtras runs afterwards, so a bundle that holds this same key overwrites the
            // module id.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
