/*
 * Builds the last onboarding page. It inflates the layout and checks that each required child view
 * exists, wrapping them in a CalendarBinding, or throws with the first missing view's resource
 * name. It also looks up the activity's pager by id. Once the view exists, it fills the indicator
 * row with one inactive dot per pager page and registers a page-change callback, which
 * onDestroyView unregisters before dropping the binding. The Login button gets a ClickHandler, and
 * the Register and Continue as Guest labels become clickable spans whose SpanClickListener actions
 * 0 and 1 open registration or the guest screen.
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
import app.cache.sync.LabelHelper
import app.outage.click.ClickHandler
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import bindings.CalendarBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import java.util.Locale
import ui.onboarding.pager.PageChangeDispatcher

/**
 * Last onboarding page with the Login, Register and Continue as Guest actions.
 */
class PreLoginPageFiveFragment : BaseFragment() {

    /**
     * Pager owned by the activity and found by id in onCreateView. It stays null if the fragment
     * has no activity or the id is absent, and then no dots are built and no callback is
     * registered.
     */
    var viewPager: ViewPager2? = null
    /**
     * Set only when every required view is found and cleared in onDestroyView, so the non-null
     * assertions below hold only between those two calls.
     */
    var binding: CalendarBinding? = null

    /**
     * One callback object per fragment instance, so the object registered in onViewCreated is the
     * same one removed in onDestroyView.
     */
    private val pageChangeCallback = PageChangeDispatcher(this, 4)

    override fun getToolbarConfig(): ToolbarConfig? =  null

    override fun initViewModel() {}

    override fun observeViewModel() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(R.layout.fragment_prelogin_pagefive, container, false)
        // Id of the view that is checked next, reported if it is missing
        var missingId = R.id.btn_Login
        // Each lookup runs only if the previous one succeeded, and missingId is advanced before
        // each lookup so a failure reports that lookup's own id. For example, if btn_Login exists
        // but iv_tutorial_image does not, the exception names iv_tutorial_image.
        val btnLogin = ViewBindings.findChildViewById<SCMButton>(root, R.id.btn_Login)
        if (btnLogin != null) {
            missingId = R.id.iv_tutorial_image
            val ivTutorialImage =
                ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_tutorial_image)
            if (ivTutorialImage != null) {
                missingId = R.id.layoutOnboardingIndicators
                val layoutOnboardingIndicators =
                    ViewBindings.findChildViewById<LinearLayout>(root, R.id.layoutOnboardingIndicators)
                if (layoutOnboardingIndicators != null) {
                    missingId = R.id.llNoAccount
                    val llNoAccount = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llNoAccount)
                    if (llNoAccount != null) {
                        missingId = R.id.tutorialcardview
                        val tutorialcardview =
                            ViewBindings.findChildViewById<CardView>(root, R.id.tutorialcardview)
                        if (tutorialcardview != null) {
                            missingId = R.id.tvContinueAsGuest
                            val tvContinueAsGuest =
                                ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvContinueAsGuest)
                            if (tvContinueAsGuest != null) {
                                missingId = R.id.tvDontHaveAccount
                                val tvDontHaveAccount =
                                    ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvDontHaveAccount)
                                if (tvDontHaveAccount != null) {
                                    missingId = R.id.tvPageTitle
                                    val tvPageTitle =
                                        ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvPageTitle)
                                    if (tvPageTitle != null) {
                                        missingId = R.id.tvRegisterNow
                                        val tvRegisterNow =
                                            ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvRegisterNow)
                                        if (tvRegisterNow != null) {
                                            missingId = R.id.tvor
                                            val tvor = ViewBindings.findChildViewById<SCMTextView>(root, R.id.tvor)
                                            if (tvor != null) {
                                                // The layout's root must be a LinearLayout, or this
                                                // cast throws ClassCastException.
                                                binding = CalendarBinding(
                                                    root as LinearLayout, btnLogin, ivTutorialImage,
                                                    layoutOnboardingIndicators, llNoAccount, tutorialcardview,
                                                    tvContinueAsGuest, tvDontHaveAccount, tvPageTitle,
                                                    tvRegisterNow, tvor, 13
                                                )
                                                // Read here, before onViewCreated runs, because
                                                // onViewCreated sizes the indicator row from this
                                                // pager's adapter.
                                                viewPager = activity?.findViewById(R.id.swipeviewpager)
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its resource name for
        // the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the callback stays attached only as
        // long as this view.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null here because onCreateView either set binding or threw.
        val b = binding!!
        b.ivTutorialImage.contentDescription =
            getLocalizedString(R.string.ML_On_boarding)

        val strSignUp = LabelHelper.getResourceLabel(R.string.ML_Register_Btn_SignUp)
        applyCardStyle(b.tutorialcardview)

        // Null when there is no pager or no adapter; otherwise it is an array with one empty slot
        // per page, so an adapter with 5 items gives 5 slots and 5 dots.
        val indicators: Array<ImageView?>? = viewPager?.adapter?.itemCount?.let { arrayOfNulls(it) }
        val slideParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels, and this single params object is shared by every dot.
        slideParams.setMargins(8, 0, 8, 0)
        if (indicators != null) {
            for (i in indicators.indices) {
                indicators[i] = ImageView(context)
                // Every dot starts with the inactive drawable; if context is null, the dot gets a
                // null drawable.
                indicators[i]?.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(it, R.drawable.onboarding_indicator_inactive)
                    }
                )
                indicators[i]?.layoutParams = slideParams
                // Dots are appended in index order after any children the row already has.
                binding!!.layoutOnboardingIndicators.addView(indicators[i])
            }
        }
        // Locale.ROOT makes the lowercase result independent of the device language.
        binding!!.tvor.text = getLocalizedString(R.string.ML_OR).lowercase(Locale.ROOT)
        // Registered only when a pager was found; onDestroyView removes it.
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)

        b.btnLogin.setOnClickListener(ClickHandler(this@PreLoginPageFiveFragment, 11))
        // The same label is passed as both text arguments, and action 0 makes a tap start
        // registration.
        AppUtils.setClickableSpan(
            b.tvRegisterNow, strSignUp, strSignUp,
            SpanClickListener(this@PreLoginPageFiveFragment, 0)
        )
        val mlString = LabelHelper.getResourceLabel(R.string.ML_Continue_As_Guest)
        // Action 1 takes SpanClickListener's else branch, which opens the guest login screen.
        AppUtils.setClickableSpan(
            b.tvContinueAsGuest, mlString, mlString,
            SpanClickListener(this@PreLoginPageFiveFragment, 1)
        )
    }

    companion object {
        const val DEFAULT_PAGE: Int = 0
    }
}
