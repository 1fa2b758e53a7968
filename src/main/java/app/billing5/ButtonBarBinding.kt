/*
 * Finds the two step-form buttons under a root view and wraps them with that root, throwing with
 * the name of the first button it cannot find.
 */
package app.billing5

import android.view.View
import app.storage.ViewFinder
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton

/**
 * The Previous/Next bar of a step form: btnPrevious and btnNext.
 */
class ButtonBarBinding(
    val root: View,
    val previousButton: SCMButton,
    val nextButton: SCMButton
) {
    companion object {
        fun bind(rootView: View): ButtonBarBinding {
            // id always holds the lookup about to run, so the throw names whichever button was
            // missing; if btnPrevious is absent, btnNext is never searched.
            var id = R.id.btnPrevious
            val previous = ViewFinder.findChildViewById<SCMButton>(rootView, id)
            if (previous != null) {
                id = R.id.btnNext
                val next = ViewFinder.findChildViewById<SCMButton>(rootView, id)
                if (next != null) {
                    return ButtonBarBinding(rootView, previous, next)
                }
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
