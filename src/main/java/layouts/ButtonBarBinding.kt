package layouts

import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of a message screen with one button (fragment_mfa_failed). [kind] names the layout.
 */
class ButtonBarBinding(
    val root: LinearLayout,
    val button: SCMButton,
    val tvErrorMessage: SCMTextView,
    val tvMessage: SCMTextView,
    val kind: Int
)
