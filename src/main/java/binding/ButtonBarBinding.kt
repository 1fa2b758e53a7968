package binding

import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of a tutorial page: the image, the intro text and the title. [primaryButton] names the
 * layout (25 page four, 26 page three).
 */
class ButtonBarBinding(
    val rootView: LinearLayout,
    val buttonBarBinding: ImageView,
    val container: SCMTextView,
    val actionButton: SCMTextView,
    val primaryButton: Int
) {
    val root: View
        get() = rootView
}
