/*
 * Shows one onboarding page and keeps a row of dot indicators in step with a ViewPager2 that
 * belongs to the hosting activity, not to this fragment. onCreateView inflates the layout, looks
 * up each required view (throwing if one is missing), stores them in a binding and picks up the
 * activity's pager. onViewCreated then adds one inactive dot per pager item, highlights dot 0 and
 * registers a page callback that re-highlights on every swipe. onDestroyView unregisters that
 * callback before nulling the binding, because every binding!! read assumes the views still exist.
 */
package app.onboarding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import app.layout.PreLoginPageOneBinding
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class PreLoginPageOneFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; each binding!! below throws if it runs
     * outside that window.
     */
    private var binding: PreLoginPageOneBinding? = null
    private var viewPager: ViewPager2? = null
    
    companion object {
        const val INDEX_DEFAULT = 0
    }

    /**
     * Kept as one field so that the same object registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateIndicators(position)
        }
    }
    override fun getToolbarConfig(): ToolbarConfig? = null

    override fun observeViewModel() {
    }

    override fun initViewModel() {
    }

    /**
     * Gives the child at index page the active drawable tinted with the button color, and every
     * other child the inactive one. With three dots and page 1, dots 0 and 2 become inactive and
     * dot 1 active; a page outside 0 until childCount leaves all dots inactive. Each child is cast
     * to ImageView, so the indicator layout must hold only ImageViews.
     */
    fun updateIndicators(page: Int) {
        val count = viewPager?.adapter?.itemCount ?: 0
        for (i in 0 until binding!!.layoutOnboardingIndicators.childCount) {
            val child = binding!!.layoutOnboardingIndicators.getChildAt(i) as ImageView
            if (i == page) {
                val activeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.onboarding_indicator_active)
                if (activeDrawable != null) {
                    // Color.parseColor throws IllegalArgumentException unless the color string is
                    // in a form it accepts, such as #RRGGBB.
                    DrawableCompat.setTint(activeDrawable, Color.parseColor(UiHelper.getButtonColor()))
                    child.setImageDrawable(activeDrawable)
                } else {
                    // Fall back to the untinted drawable from the optional context
                    child.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.onboarding_indicator_active) })
                }
            } else {
                child.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.onboarding_indicator_inactive) })
            }
        }
    }

    /**
     * Each required view is looked up under the inflated root, and a NullPointerException naming
     * its resource id is thrown if it is absent, so a layout that drops one of them fails here
     * during inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_prelogin_pageone, container, false)
        val tutorialImage = ViewFinder.findChildViewById(view, R.id.iv_tutorial_image) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_tutorial_image)}")
        val layoutOnboardingIndicators = ViewFinder.findChildViewById(view, R.id.layoutOnboardingIndicators) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.layoutOnboardingIndicators)}")
        val tutorialcardview = ViewFinder.findChildViewById(view, R.id.tutorialcardview) as CardView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tutorialcardview)}")
        val tvPageIntro = ViewFinder.findChildViewById(view, R.id.tvPageIntro) as SCMTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tvPageIntro)}")
        val tvPagetitle = ViewFinder.findChildViewById(view, R.id.tvPagetitle) as SCMTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tvPagetitle)}")
        // The cast throws ClassCastException unless the layout's root view is a LinearLayout.
        binding = PreLoginPageOneBinding(view as LinearLayout, tutorialImage, layoutOnboardingIndicators, tutorialcardview, 0)
        viewPager = activity?.findViewById<ViewPager2>(R.id.swipeviewpager)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here, before binding is nulled, stops a later page change from running
        // updateIndicators against a null binding.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.ivTutorialImage.contentDescription = getLocalizedString(R.string.ML_On_boarding)
        val count = viewPager?.adapter?.itemCount
        val indicators = if (count != null) {
            arrayOfNulls<ImageView>(count)
        } else {
            null
        }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so the 8 on each side is not scaled by screen density.
        layoutParams.setMargins(8, 0, 8, 0)
        if (indicators != null) {
            // Adds one inactive ImageView per pager item, all sharing one layoutParams object;
            // with 4 items the row gets dots 0 to 3, matching the page positions.
            for (i in indicators.indices) {
                indicators[i] = ImageView(context)
                indicators[i]?.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.onboarding_indicator_inactive
                        )
                    }
                )
                indicators[i]?.layoutParams = layoutParams
                binding!!.layoutOnboardingIndicators.addView(indicators[i])
            }
        }
        // Dot 0 is highlighted whatever page the pager shows at this point; from here on the
        // callback keeps the dots in sync.
        updateIndicators(0)
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        val cardView: CardView = binding!!.tutorialcardview
        applyCardStyle(cardView)
    }
}
