/*
 * Shows the third tutorial page. onCreateView checks that the image, intro and title views exist
 * and wraps them with the root in a ButtonBarBinding. onViewCreated sets the image's content
 * description. The binding lives from onCreateView to onDestroyView.
 */
package onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import binding.ButtonBarBinding

class TutorialPageThreeFragment : BaseFragment() {
    override fun observeViewModel() {}

    private var binding: ButtonBarBinding? = null

    override fun getToolbarConfig(): ToolbarConfig? = null

    fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_tutorial_pagethree, group, false)
        var i = R.id.iv_tutorial_image
        // This page casts the image to a plain ImageView, where the other pages use
        // AppCompatImageView.
        val imageView = ViewFinder.findChildViewById(rootView, R.id.iv_tutorial_image) as ImageView?
        if (imageView != null) {
            i = R.id.tvPageIntro
            val textView = ViewFinder.findChildViewById(rootView, R.id.tvPageIntro) as SCMTextView?
            if (textView != null) {
                i = R.id.tvPageTitle
                val textView2 = ViewFinder.findChildViewById(rootView, R.id.tvPageTitle) as SCMTextView?
                if (textView2 != null) {
                    val falseLinearLayout = rootView as LinearLayout
                    // The image is passed as buttonBarBinding, intro as container and title as
                    // actionButton, whatever the names suggest.
                    val pageBinding = ButtonBarBinding(
                        rootView = falseLinearLayout,
                        buttonBarBinding = imageView,
                        container = textView,
                        actionButton = textView2,
                        primaryButton = 26
                    )
                    this.binding = pageBinding
                    return pageBinding.root
                }
            }
        }
        // Reached only when a lookup fails; the exception names the missing ID.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone; the fragment may outlive it.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Safe to dereference only because onCreateView set the binding or threw before this runs.
        this.binding!!.buttonBarBinding.contentDescription = getLocalizedString(R.string.ML_On_boarding)
    }

}
