package cards

import android.view.View
import com.pelnelio.intellismart.mgvcl.R

/**
 * Views of the "no auto pay" card: the card itself and its enroll button.
 */
class NoAutoPayBinding(val root: View, val btnEnrollInAutoPay: View) {

    companion object {
        @JvmStatic
        fun bind(root: View): NoAutoPayBinding = NoAutoPayBinding(
            root,
            root.findViewById(R.id.btnEnrollInAutoPay)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btnEnrollInAutoPay))
        )
    }
}
