/*
 * Declares two callbacks without defaults, so every implementer must supply both click handlers.
 */
package app.billing.dashboard

interface BillingActionCallback {
    fun onPaymentMethodsClick()

    fun onViewPdfClick()
}
