package texttopay

import app.billing.textpay.TextToPayFragment
import app.callbacks2.Refreshable

/**
 * Done callback of the text-to-pay success dialog; kind 0 leaves the enrolment screen.
 */
class TextToPayCallback(val fragment: TextToPayFragment, val kind: Int) : Refreshable {
    override fun refresh() {
        fragment.goBack()
    }
}
