package app.binding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRadioButton
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of fragment_mfa_step1 (the MFA contact choice), as MfaStep1Fragment finds them.
 */
class CalendarBinding(
    val root: LinearLayout,
    val btnNext: SCMButton,
    val chkTermsAndCond: SCMCheckBox,
    val lblOTPSourceDescription: SCMTextView,
    val llStep1: LinearLayout,
    val rbEmail: AppCompatRadioButton,
    val rbPhone: AppCompatRadioButton,
    val rlEmailCheckView: RelativeLayout,
    val rlPhoneCheckView: RelativeLayout,
    val tvEmail: SCMTextView,
    val tvPhone: SCMTextView
)
