/*
 * Routes one asynchronous result by the `type` fixed at construction. Type 0 treats the result as
 * the payment profile list: it refills the fragment's `pendingItems`, picks the selected method
 * and rebinds the screen. Any other type reads a token, stores it on the fragment and submits it
 * to the view model.
 */
package app.billing2

import app.model.contact.PaymentProfile
import app.model.contact.TokenHolder
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import kotlin.jvm.internal.Lambda

/**
 * Handles the payment method list (type 0) and the token result (any other type)
 * for [EnrollAutoPayStepOneFragment].
 */
class CurrentBillCallback(
    val fragment: EnrollAutoPayStepOneFragment,
    val type: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val paymentMethods = result as List<PaymentProfile>
                AppUtils2.dismissProgress()
                val items = fragment.pendingItems
                // Clearing first makes the list hold only the latest result rather than building
                // up entries across calls.
                items.clear()
                items.addAll(paymentMethods)
                if (items.size > 0) {
                    // Prefer the already selected card, else the default one.
                    val selected = if (isValidText(fragment.selectedCardId)) {
                        items.firstOrNull { it.referenceNumber == fragment.selectedCardId }
                    } else {
                        items.firstOrNull { it.isDefault }
                    }
                    // An empty list leaves the previous selection untouched; a non-empty list with
                    // no match sets it to null through `firstOrNull`.
                    fragment.selectedPaymentMethod = selected
                }
                fragment.bindData()
            }
            else -> {
                val token = (result as TokenHolder).token.toString()
                fragment.paymentToken = token
                fragment.viewModel.submitToken(token)
            }
        }
    }
}
