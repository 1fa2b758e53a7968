package registration

import android.view.View
import com.pelnelio.intellismart.mgvcl.R

/**
 * The views of the billing step that its disclaimer check box drives.
 */
class DisclaimerBinding(val root: View) {
    val llDisclaimerContainer: View = root.findViewById(R.id.llDisclaimerContainer)
}
