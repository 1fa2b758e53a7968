/*
 * Shows a screen with a single text label set to the TITLE argument. When it is not nested in
 * another fragment, it also asks for a toolbar with a back button and the same title. It does no
 * view model work.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.layout.PlaceholderFragmentBinding

class PlaceholderFragment : BaseFragment() {

    override fun getToolbarConfig(): ToolbarConfig? {
        // A fragment nested in a parent gets no toolbar of its own. Missing arguments give an
        // empty title.
        return if (parentFragment == null) {
            createToolbarWithBack(this, arguments?.getString("com.pelnelio.scm.TITLE", "") ?: "")
        } else {
            null
        }
    }


    lateinit var binding: PlaceholderFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_placeholder, null, false)
        // If tvLabel is absent from the layout, this fails at once with an error that names the
        // resource.
        val tvLabel = ViewFinder.findChildViewById(view, R.id.tvLabel) as SCMTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvLabel)
            )
        // The layout's root must be a FrameLayout, or this cast throws.
        val layout = view as FrameLayout
        binding = PlaceholderFragmentBinding(3, layout, tvLabel)
        return layout
    }

    override fun initViewModel() {

    }

    override fun observeViewModel() {

    }

    /**
     * binding is set in onCreateView, which runs before this method, so the lateinit field is
     * ready here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.tvLabel as SCMTextView).text = arguments?.getString("com.pelnelio.scm.TITLE", "") ?: ""
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }


}
