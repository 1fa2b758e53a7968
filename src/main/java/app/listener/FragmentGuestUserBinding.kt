package app.listener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import cards.NoAutoPayBinding
import com.pelnelio.intellismart.mgvcl.R
import app.layout.ButtonBarBinding
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

/**
 * Root and six views of one screen, kept in the order they were found. [kind] names the layout:
 * 0 the MFA code entry (fragment_mfa_step2), 24 the login help menu, 25 the maintenance dialog,
 * 12 the auto-pay unenroll sheet, 22 the payment plan step one, 28 the pre-login pay bill step one,
 * 13 the auto-pay screen (fragment_auto_pay).
 */
class FragmentGuestUserBinding(
    @JvmField val root: ViewGroup,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val sixth: Any,
    @JvmField val kind: Int = 0
) {
    // kind 0: fragment_mfa_step2
    val bottomCTA: ButtonBarBinding
        get() = first as ButtonBarBinding
    val passCodeView: PassCodeView
        get() = second as PassCodeView
    val tvEnterCode: SCMTextView
        get() = third as SCMTextView
    val tvHeader: SCMTextView
        get() = fourth as SCMTextView
    val tvResendAuthCode: SCMTextView
        get() = fifth as SCMTextView
    val resendText: SCMTextView
        get() = fifth as SCMTextView
    val tvtimer: SCMTextView
        get() = sixth as SCMTextView
    val tvTimer: SCMTextView
        get() = sixth as SCMTextView

    // kind 24: fragment_login_help_list
    val forgotPassword: LinearLayout
        get() = first as LinearLayout
    val forgotUserName: LinearLayout
        get() = second as LinearLayout
    val otherLoginIssue: LinearLayout
        get() = third as LinearLayout

    // kind 25: the maintenance dialog
    val btnRetry: SCMButton
        get() = first as SCMButton
    val icStatus: IconTextView
        get() = third as IconTextView
    val tvDuration: SCMTextView
        get() = fourth as SCMTextView
    val tvStatus: SCMTextView
        get() = fifth as SCMTextView
    val webView: WebView
        get() = sixth as WebView

    // kind 12: the auto-pay unenroll sheet
    val llAutoPayUnEnrollBottomSheet: View
        get() = third as View

    // the DR congratulation dialog (dr_congratulation_dialog)
    val doneBtn: SCMButton
        get() = first as SCMButton
    val rlFacebook: RelativeLayout
        get() = fourth as RelativeLayout
    val rlTwitter: RelativeLayout
        get() = fifth as RelativeLayout
    val txtWelcome: SCMTextView
        get() = sixth as SCMTextView

    // kind 22: fragment_enroll_payment_plan_step_one
    val etAmountToPaid: ExSCMEditText
        get() = third as ExSCMEditText
    val etFrequency: ExSCMTextView
        get() = fourth as ExSCMTextView
    val etPlanDuration: ExSCMTextView
        get() = fifth as ExSCMTextView
    val etStartDate: ExSCMTextView
        get() = sixth as ExSCMTextView

    // kind 28: the pre-login pay bill step one
    val icvAccountNumberPreLogin: ExSCMEditText
        get() = second as ExSCMEditText
    val icvPhoneNumberPreLogin: ExSCMEditText
        get() = third as ExSCMEditText
    val tncContainer: LinearLayout
        get() = fifth as LinearLayout
    val tvTnC: SCMTextView
        get() = sixth as SCMTextView

    // kind 19: the footprint map legend
    val tvFootPrint: SCMTextView
        get() = fifth as SCMTextView
    val tvFootPrintCount: SCMTextView
        get() = sixth as SCMTextView

    // kind 13: fragment_auto_pay
    val container: View
        get() = first as View
    val rcvDirectDebitDetails: RecyclerView
        get() = second as RecyclerView
    // The list of the screens that inflate this layout, under the name they read it by.
    val recyclerView: RecyclerView
        get() = rcvDirectDebitDetails
    val llNoAutoPay: NoAutoPayBinding
        get() = third as NoAutoPayBinding
    val llNotEligibleAutoPay: ChartCompareViews
        get() = fourth as ChartCompareViews
    val llAutoPayEnrolled: View
        get() = fifth as View

    // kind 27: fragment_paperless_selection_dialog
    val btnUpdate: SCMButton
        get() = second as SCMButton
    val rvOptionItem: RecyclerView
        get() = fifth as RecyclerView

    companion object {
        /**
         * Inflates the auto-pay screen (kind 13) without a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentGuestUserBinding {
            val root = inflater.inflate(R.layout.fragment_auto_pay, null, false) as ViewGroup
            fun find(id: Int): View = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            val notEligible = find(R.id.llNotEligibleAutoPay)
            val threeDots = find(R.id.threeDots)
            return FragmentGuestUserBinding(
                root,
                find(R.id.container),
                find(R.id.rcvDirectDebitDetails),
                NoAutoPayBinding.bind(find(R.id.llNoAutoPay)),
                ChartCompareViews(notEligible, notEligible, notEligible, notEligible, notEligible, notEligible, threeDots, 30),
                find(R.id.llAutoPayEnrolled),
                root,
                13
            )
        }
    }
}
