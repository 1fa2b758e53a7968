package views

import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of an EV option row: the row layout, its image and its title. [kind] names the layout.
 */
class AnimationHolder(
    val root: ConstraintLayout,
    val imgEVOption: SCMImageView,
    val rootLayout: ConstraintLayout,
    val tvEVOptionTitle: SCMTextView,
    val kind: Int
)
