/*
 * Builds a middle onboarding page from fragment_prelogin_pagetwo, following the same steps as the
 * other tutorial pages. It verifies the image, indicator row, card, intro and title views one by
 * one, throwing with the resource name of the first one missing, and keeps the image, row and card
 * in a PreLoginPageOneBinding. After the view is created, it adds one inactive dot per page of the
 * activity's pager and registers a page-change callback, which is unregistered in onDestroyView
 * before the binding is cleared.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.layout.PreLoginPageOneBinding
import ui.onboarding.pager.PageChangeDispatcher

/**
 * Onboarding page with a tutorial image and the page indicators.
 */
class PreLoginPageTwoFragment : BaseFragment() {

    /**
     * Holds the views only from a successful onCreateView until onDestroyView sets it back to
     * null.
     */
    var binding: PreLoginPageOneBinding? = null
    /**
     * Looked up in the activity by id, and null if there is no activity or no such view.
     */
    var viewPager: ViewPager2? = null

    /**
     * The same instance is passed to register and unregister, so removal finds it.
     */
    private val pageChangeCallback = PageChangeDispatcher(this, 6)

    override fun getToolbarConfig(): ToolbarConfig? =  null

    override fun initViewModel() {}

    override fun observeViewModel() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_prelogin_pagetwo, container, false
        )
        // Id of the view that is checked next, reported if it is missing
        var missingId = R.id.iv_tutorial_image
        // missingId is updated before every lookup, so the exception below reports exactly the
        // view that failed.
        val ivTutorialImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_tutorial_image)
        if (ivTutorialImage != null) {
            missingId = R.id.layoutOnboardingIndicators
            val layoutOnboardingIndicators =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutOnboardingIndicators)
            if (layoutOnboardingIndicators != null) {
                missingId = R.id.tutorialcardview
                val tutorialcardview = ViewBindings.findChildViewById<CardView>(view, R.id.tutorialcardview)
                if (tutorialcardview != null) {
                    missingId = R.id.tvPageIntro
                    // Checked for presence only; this view is not passed to the binding.
                    if (ViewBindings.findChildViewById<SCMTextView>(view, R.id.tvPageIntro) != null) {
                        missingId = R.id.tvPageTitle
                        if (ViewBindings.findChildViewById<SCMTextView>(view, R.id.tvPageTitle) != null) {
                            // The root must be a LinearLayout, or the cast throws
                            // ClassCastException.
                            binding = PreLoginPageOneBinding(
                                view as LinearLayout, ivTutorialImage, layoutOnboardingIndicators,
                                tutorialcardview, 2
                            )
                            viewPager = activity?.findViewById(R.id.swipeviewpager)
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Turns the failed id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration from onViewCreated while the pager reference is still held.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.ivTutorialImage.contentDescription = getLocalizedString(R.string.ML_On_boarding)
        applyCardStyle(binding!!.tutorialcardview)
        // Sized from the adapter's item count, for example 3 items give 3 dots; null skips the
        // dots entirely.
        val indicators = viewPager?.adapter?.itemCount?.let { arrayOfNulls<ImageView>(it) }
        val slideParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Pixel margins, applied through one params object shared by all dots.
        slideParams.setMargins(8, 0, 8, 0)
        if (indicators != null) {
            for (i in indicators.indices) {
                indicators[i] = ImageView(context)
                // Each dot begins inactive; a null context leaves it with no drawable.
                indicators[i]?.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(it, R.drawable.onboarding_indicator_inactive)
                    }
                )
                indicators[i]?.layoutParams = slideParams
                binding!!.layoutOnboardingIndicators.addView(indicators[i])
            }
        }
        // Runs only when a pager exists, and the callback is removed again in onDestroyView.
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
    }
}
