package app.footprint

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.viewbinding.SearchSection
import com.pelnelio.scm.application.widget.IconTextView

/**
 * Views of the footprint screen (footprint_fragment): the child container, the filter icon and
 * the search bar.
 */
class FragmentBinding(
    val root: CoordinatorLayout,
    val fragmentContainer: FrameLayout,
    val iconFilter: IconTextView,
    val layOutageSearch: SearchSection,
    val llSearchAndIcon: LinearLayout,
    val rlContainer: RelativeLayout,
    val kind: Int
)
