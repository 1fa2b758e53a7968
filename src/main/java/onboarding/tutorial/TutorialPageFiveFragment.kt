/*
 * Shows the fifth tutorial page. onCreateView inflates the layout, checks that six child views
 * exist and keeps them in a ViewSwitcherBinding until onDestroyView. onViewCreated then fills that
 * binding with localized text, an image description, a button listener and a clickable survey
 * span. Because onViewCreated reads the binding, it depends on onCreateView having returned
 * normally first.
 */
package onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.layout.ViewSwitcherBinding
import app.outage.click.ClickHandler
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils
import account.edit.SpanClickHandler
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import java.util.Locale

class TutorialPageFiveFragment : BaseFragment() {
    override fun observeViewModel() {}

    companion object {
        const val defaultIndex = 0
    }


    /**
     * Non-null only from a successful onCreateView until onDestroyView.
     */
    private var binding: ViewSwitcherBinding? = null

    override fun getToolbarConfig(): ToolbarConfig? = null

    fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_tutorial_pagefive, group, false)
        // Holds the ID being looked up at each step, so a failed lookup lets the exception below
        // name the first missing view.
        var i = R.id.btn_getdashboard
        val button = ViewFinder.findChildViewById(rootView, R.id.btn_getdashboard) as SCMButton?
        if (button != null) {
            i = R.id.iv_tutorial_image
            val imageView = ViewFinder.findChildViewById(rootView, R.id.iv_tutorial_image) as AppCompatImageView?
            if (imageView != null) {
                i = R.id.tvOr
                val textView = ViewFinder.findChildViewById(rootView, R.id.tvOr) as SCMTextView?
                if (textView != null) {
                    i = R.id.tvPageIntro
                    val textView2 = ViewFinder.findChildViewById(rootView, R.id.tvPageIntro) as SCMTextView?
                    if (textView2 != null) {
                        i = R.id.tvPageTitle
                        val textView3 = ViewFinder.findChildViewById(rootView, R.id.tvPageTitle) as SCMTextView?
                        if (textView3 != null) {
                            i = R.id.tvTakeHomeSurvey
                            val textView4 = ViewFinder.findChildViewById(rootView, R.id.tvTakeHomeSurvey) as SCMTextView?
                            if (textView4 != null) {
                                // The layout's root must be a LinearLayout; any other root type
                                // throws ClassCastException here.
                                val falseLinearLayout = rootView as LinearLayout
                                this.binding = ViewSwitcherBinding(
                                    falseLinearLayout,
                                    button,
                                    imageView,
                                    textView2,
                                    textView,
                                    textView3,
                                    textView4,
                                    27
                                )
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null; getResourceName turns the saved
        // ID into a readable name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be freed while the fragment instance
        // itself lives on.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The !! holds because onCreateView either set the binding or threw before this callback.
        val mBinding = this.binding!!
        mBinding.iconView.let {
            it.contentDescription = getLocalizedString(R.string.ML_On_boarding)
        }
        (mBinding.detailHolder as SCMTextView).let {
            it.text = getLocalizedString(R.string.ML_OR).lowercase(Locale.ROOT)
        }
        mBinding.actionButton.setOnClickListener(ClickHandler(this, 10))
        (mBinding.filterGroup as SCMTextView).let {
            // The same localized survey string is passed for both text arguments, with a
            // SpanClickHandler built from this fragment and 6.
            AppUtils.setClickableSpan(it, getLocalizedString(R.string.ML_Take_Home_Survey), getLocalizedString(R.string.ML_Take_Home_Survey), SpanClickHandler(this, 6))
        }
    }
}
