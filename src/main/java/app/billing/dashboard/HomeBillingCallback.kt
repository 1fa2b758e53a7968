package app.billing.dashboard

/**
 * Clicks on the bill summary card. The dashboard card also offers the bill and prepaid bill links.
 */
interface HomeBillingCallback {
    fun onMakePaymentClick()

    fun onAutoPayClick()

    fun onViewBillClick() {}

    fun onPrepaidBillClick() {}
}
