/*
 * Shows the fourth tutorial page. onCreateView checks that the image, intro and title views exist
 * and keeps them with the root in a ButtonBarBinding. onViewCreated only sets the image's content
 * description, and onDestroyView drops the binding.
 */
package onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import binding.ButtonBarBinding

class TutorialPageFourFragment : BaseFragment() {
    override fun observeViewModel() {}

    private var binding: ButtonBarBinding? = null

    override fun getToolbarConfig(): ToolbarConfig? = null

    fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_tutorial_pagefour, group, false)
        // Tracks the ID currently being looked up, so a failed lookup can be named in the
        // exception.
        var i = R.id.iv_tutorial_image
        val imageView = ViewFinder.findChildViewById(rootView, R.id.iv_tutorial_image) as AppCompatImageView?
        if (imageView != null) {
            i = R.id.tvPageIntro
            val textView = ViewFinder.findChildViewById(rootView, R.id.tvPageIntro) as SCMTextView?
            if (textView != null) {
                i = R.id.tvPageTitle
                val textView2 = ViewFinder.findChildViewById(rootView, R.id.tvPageTitle) as SCMTextView?
                if (textView2 != null) {
                    val falseLinearLayout = rootView as LinearLayout
                    // The parameter names do not match the view kinds: the image goes in as
                    // buttonBarBinding, intro as container, title as actionButton.
                    val pageBinding = ButtonBarBinding(
                        rootView = falseLinearLayout,
                        buttonBarBinding = imageView,
                        container = textView,
                        actionButton = textView2,
                        primaryButton = 25
                    )
                    this.binding = pageBinding
                    return pageBinding.root
                }
            }
        }
        // Reached when any of the three lookups returned null; the message names the ID that
        // failed.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone; the fragment may outlive it.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // buttonBarBinding holds the tutorial image, not a button.
        this.binding!!.buttonBarBinding.let {
            it.contentDescription = getLocalizedString(R.string.ML_On_boarding)
        }
    }
}
