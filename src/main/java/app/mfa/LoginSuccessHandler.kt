package app.mfa

import app.maintenance.AuthConfig
import app.ui.DispatchClickListener
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import kotlin.jvm.internal.Ref

/**
 * Shows the message of a login response and hands the response to the dialog's click handling.
 */
public class LoginSuccessHandler(private val fragment: MfaAuthFragment) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val response = result as AuthConfig
        AppUtils2.dismissProgress()
        // The response is wrapped in a Ref because that is the holder type the click listener is
        // given.
        val ref = Ref.ObjectRef<AuthConfig>()
        ref.element = response
        val activity = fragment.activity
        // requireActivity below cannot throw, because this check has already found an activity.
        // When the fragment is detached, no dialog is shown.
        if (activity != null) {
            AppUtils.showAlertDialog(
                response.message,
                fragment.requireActivity(),
                positiveClickListener = DispatchClickListener(ref, activity, fragment, 4)
            )
        }
    }
}
