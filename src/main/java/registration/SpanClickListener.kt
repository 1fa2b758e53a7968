/*
 * When a clickable text span is tapped, forwards the field, the current value of the shared IntRef
 * and the checkbox state to the callback, with isStatusField set to true.
 */
package registration

import android.view.View
import app.registration.RegistrationField
import app.text.span.BottomSheetCollapsible
import com.braintreepayments.api.g_2
import com.pelnelio.scm.application.widget.SCMCheckBox
import kotlin.jvm.internal.Ref

class SpanClickListener(private val callBack: ValueTask,
                        private val registrationData: RegistrationField,
                        private val checkedState: Ref.IntRef,
                        private val binding: g_2) : BottomSheetCollapsible {
    override fun onSpanClick(view: View, span: String) {
        callBack.onEmailOrPhoneNumberSelected(
            registrationData,
            checkedState.element,
            (binding.f as SCMCheckBox).isChecked,
            isStatusField = true
        )
    }
}
