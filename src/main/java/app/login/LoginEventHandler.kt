/*
 * Acts as one callback object for three interfaces, casting the untyped target to the type each
 * callback expects. That is a LoginActivity for task completion, a fragment chosen by kind for
 * fragment results, and a StreamSource for apply. A target of the wrong type makes the cast throw
 * ClassCastException, and only onFragmentResult reads kind.
 */
package app.login

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.bytes.ByteData
import app.media.task.CompletionListener
import app.media.task.MediaTask
import app.message.NewMessageFragment
import app.outage.ResultHolder
import app.outage.address.ReportOutageFragment
import app.reactive.ResultFunction
import app.registration3.RegistrationFragment
import app.stream.StreamItem
import app.stream.StreamSource
import app.ui.util.AppUtils
import app.ui.util.isValidText
import com.braintreepayments.api.k_2
import com.pelnelio.scm.module.login.view.LoginActivity

class LoginEventHandler(val target: Any, val kind: Int) : CompletionListener,
    FragmentResultListener, ResultFunction {
    override fun onComplete(mediaTask: MediaTask) {
        target as LoginActivity
        // A successful task with valid text stores its result as the push token. The log line runs
        // on every success, so it shows the previous token when the result was not valid.
        if (mediaTask.isSuccessful) {
            val result = mediaTask.result as String?
            // Get the token
            if (isValidText(result)) {
                target.pushToken = result!!
            }
            k_2.i("LoginActivity", "Token = " + target.pushToken)
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            1 -> {
                target as NewMessageFragment
                NewMessageFragment.DEFAULT_MODE
                // The selected item is read from SELECTED_ITEM_KEY and cast to ResultHolder, so a
                // missing or different value throws.
                val selectedItem = bundle.getSerializable(
                    "SELECTED_ITEM_KEY"
                ) as ResultHolder
                target.applyAddress(selectedItem)
            }

            3 -> {
                target as ReportOutageFragment
                ReportOutageFragment.defaultState
                val selectedItem = bundle.getSerializable(
                    "SELECTED_ITEM_KEY"
                ) as ResultHolder
                target.onAddressSelected(selectedItem)
                // Focus, then accessibility focus, moves to the property address field after an
                // address is chosen.
                target.propertyAddressField?.editText?.apply {
                    requestFocus()
                }
                AppUtils.sendAccessibilityFocus(
                    target.propertyAddressField?.editText
                )
            }

            else -> {
                target as RegistrationFragment
                RegistrationFragment.lastSelectedIndex
                k_2.h("Failed", "Testing")
                // Every kind other than 1 and 3 treats the target as a RegistrationFragment and
                // steps back.
                target.goToPreviousStep()
            }
        }
    }

    override fun apply(clientTokenFromNetwork: Any): Any {
        val source = target as StreamSource
        clientTokenFromNetwork as StreamItem
        ByteData.bytes
        return source
    }
}
