/*
 * Shows the first tutorial page. onCreateView requires the image, intro and title views but keeps
 * only the root and image in an ImageItemBinding. onViewCreated sets the image's content
 * description, and the binding is held until onDestroyView.
 */
package onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.layout.ImageItemBinding
import app.storage.ViewFinder
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView

class TutorialPageOneFragment : BaseFragment() {
    override fun observeViewModel() {}

    private var binding: ImageItemBinding? = null

    override fun getToolbarConfig(): ToolbarConfig? = null

    fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_tutorial_pageone, group, false)
        var i = R.id.iv_tutorial_image
        val imageView = ViewFinder.findChildViewById(rootView, R.id.iv_tutorial_image) as AppCompatImageView?
        if (imageView != null) {
            i = R.id.tvPageIntro
            // The intro and title views are checked for presence but not kept, since this binding
            // only takes the root and image.
            if ((ViewFinder.findChildViewById(rootView, R.id.tvPageIntro) as SCMTextView?) != null) {
                // This page looks up tvPagetitle with a lowercase t, unlike tvPageTitle on the
                // other pages, so the layout must use this spelling.
                i = R.id.tvPagetitle
                if ((ViewFinder.findChildViewById(rootView, R.id.tvPagetitle) as SCMTextView?) != null) {
                    val falseLinearLayout = rootView as LinearLayout
                    this.binding = ImageItemBinding(
                        falseLinearLayout,
                        imageView,
                        0
                    )
                    return rootView
                }
            }
        }
        // Reached only when one of the three lookups fails; the exception names that view's ID.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone; the fragment may outlive it.
        this.binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        this.binding!!.imageView.let {
            it.contentDescription = getLocalizedString(R.string.ML_On_boarding)
        }
    }
}
