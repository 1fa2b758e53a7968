/*
 * Builds one of two clients for a BillingViewModel, chosen by type.
 */
package app.billing4

import api.wrapper.BillingFetcher
import app.parse.NeighbourCompareClient

class BillingServiceLambda(
    private val viewModel: BillingViewModel,
    val type: Int
) : Function0<Any> {
    override fun invoke(): Any {
        // Only type 0 yields a BillingFetcher, and any other value, such as 1, yields a
        // NeighbourCompareClient.
        return if (type == 0) {
            BillingFetcher(viewModel)
        } else {
            NeighbourCompareClient(viewModel)
        }
    }
}
