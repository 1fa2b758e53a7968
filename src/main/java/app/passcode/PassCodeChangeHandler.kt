package app.passcode

import com.braintreepayments.api.k_2
import ui.autosize.PassCodeChangeListener

/**
 * The code row's change listener; each change is only logged.
 */
class PassCodeChangeHandler : PassCodeChangeListener {
    override fun onPassCodeChanged(passCode: String) {
        k_2.h("pass code change", "updated")
    }
}
