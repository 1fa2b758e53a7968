/*
 * Shows a five-page tutorial in a ViewPager2 and keeps a row of indicator dots in step with the
 * visible page. onCreate fills the pager adapter first, because the number of dots is read from
 * the adapter's item count. It then adds the dots, marks the first one, registers the page change
 * dispatcher and wires the skip and next buttons. updatePage is public and works only on the views
 * in the indicator layout, so any holder of the activity can move the highlight. newIntent builds
 * the launch intent and carries the module id plus an optional extras bundle.
 */
package com.pelnelio.scm.module.postLoginonboarding

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.BaseActivity
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.ActivityOnboardingTutorialBinding
import onboarding.tutorial.TutorialClickListener
import onboarding.tutorial.TutorialPageFiveFragment
import onboarding.tutorial.TutorialPageFourFragment
import onboarding.tutorial.TutorialPageOneFragment
import onboarding.tutorial.TutorialPageThreeFragment
import onboarding.tutorial.TutorialPageTwoFragment
import onboarding.tutorial.TutorialPagerAdapter
import ui.onboarding.pager.PageChangeDispatcher

/**
 * Tutorial shown after the first login: five pages, then the dashboard.
 */
class OnBoardingTutorial : BaseActivity() {

    /**
     * Assigned in onCreate; updatePage reads it, so calling updatePage before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityOnboardingTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Page positions follow the addPage order, so the first fragment added is position 0, the
        // one updatePage(0) highlights below.
        val adapter = TutorialPagerAdapter(supportFragmentManager, lifecycle, 1)
        adapter.addPage(TutorialPageOneFragment())
        adapter.addPage(TutorialPageTwoFragment())
        adapter.addPage(TutorialPageThreeFragment())
        adapter.addPage(TutorialPageFourFragment())
        adapter.addPage(TutorialPageFiveFragment())
        binding.viewPager.adapter = adapter

        // One dot per page; updatePage marks the current one.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes raw pixels, not dp, so two neighbouring dots end up 8 + 8 = 16 px apart
        // on any screen density.
        layoutParams.setMargins(8, 0, 8, 0)
        // Every dot shares the one layoutParams object, and dot i stands for page i; with five
        // pages the dots are children 0 to 4.
        for (i in 0 until adapter.itemCount) {
            val indicator = ImageView(this)
            indicator.layoutParams = layoutParams
            binding.layoutOnboardingIndicators.addView(indicator)
        }
        // Runs before the callback is registered, so the dot of the opening page is already lit
        // when no page change has fired yet.
        updatePage(0)
        binding.viewPager.registerOnPageChangeCallback(PageChangeDispatcher(this, 2))

        // Labels come from getLocalizedString, so they replace whatever text the layout holds.
        binding.btnSkip.text = getLocalizedString(R.string.ML_Skip)
        binding.btnNext.text = getLocalizedString(R.string.ML_UserRegistration_Btn_Next)
        // Skip and next get separate listener instances on the same activity, told apart only by
        // the int they are built with.
        binding.btnSkip.setOnClickListener(TutorialClickListener(this, 0))
        binding.btnNext.setOnClickListener(TutorialClickListener(this, 1))
    }

    /**
     * Marks the dot of page [position] active and the others inactive.
     */
    fun updatePage(position: Int) {
        // A position outside 0 until childCount, such as -1 or 5 with five dots, matches no index
        // and leaves every dot inactive; position 2 lights dot 2 and clears 0, 1, 3 and 4.
        val childCount = binding.layoutOnboardingIndicators.childCount
        for (index in 0 until childCount) {
            // The cast requires every child of the indicator layout to be an ImageView; any other
            // view added there throws ClassCastException.
            val indicator = binding.layoutOnboardingIndicators.getChildAt(index) as ImageView
            if (index == position) {
                val activeDrawable = ContextCompat.getDrawable(this, R.drawable.onboarding_indicator_active)
                // If the active drawable cannot be loaded, the tint is skipped and the null is
                // still set, which leaves that dot blank.
                if (activeDrawable != null) {
                    // Color.parseColor throws IllegalArgumentException when the button colour
                    // string is not a colour it can parse, such as "#FF8800" or "red".
                    DrawableCompat.setTint(activeDrawable, Color.parseColor(UiHelper.getButtonColor()))
                }
                indicator.setImageDrawable(activeDrawable)
            } else {
                indicator.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.onboarding_indicator_inactive)
                )
            }
        }
    }

    companion object {
        /**
         * Opens the tutorial on [moduleId]; [bundle] goes along as extras.
         */
        @JvmStatic
        fun newIntent(context: Context, moduleId: String, bundle: Bundle?): Intent {
            val intent = Intent(context, OnBoardingTutorial::class.java)
            // Extras from the bundle are added after this line, so a bundle that carries the same
            // key replaces the module id.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }
    }
}
