package billing

import app.billing2.AutoPayEnrollFragment
import app.callbacks2.Refreshable

/**
 * Done callback of the auto-pay success dialog; kind 1 leaves the enrolment screen.
 */
class BillingCycle(val fragment: AutoPayEnrollFragment, val kind: Int) : Refreshable {
    override fun refresh() {
        fragment.goBack()
    }
}
