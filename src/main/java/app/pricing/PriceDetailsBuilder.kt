package app.pricing

/**
 * Builds the price details of a payment request in place: [details] is filled by the caller.
 */
class PriceDetailsBuilder(val details: Any)
