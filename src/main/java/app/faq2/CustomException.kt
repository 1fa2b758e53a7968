package app.faq2

/**
 * Carries a failure of the FAQ search out of its debounced callback.
 */
class CustomException(cause: Throwable) : RuntimeException(cause)
