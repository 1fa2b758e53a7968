package app.billing2

/**
 * The client a payment is made for; its name travels with the payment request.
 */
enum class ApiClientIdType {
    BILLING_API
}
