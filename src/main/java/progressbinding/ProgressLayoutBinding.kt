package progressbinding

import android.view.View
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMProgressBar

/**
 * Views of an included progress layout: its root and the progress bar.
 */
class ProgressLayoutBinding(val root: View, val progressBar: SCMProgressBar) {

    /** The layout holding the bar and its percentage (txtProgress), as UiHelper.updateProgressBar takes it. */
    fun progressView(): View = root

    companion object {
        @JvmStatic
        fun bind(view: View): ProgressLayoutBinding {
            val progressBar = ViewBindings.findChildViewById<SCMProgressBar>(view, R.id.progressBar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressBar))
            return ProgressLayoutBinding(view, progressBar)
        }
    }
}
