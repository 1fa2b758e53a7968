package app.billing2

/**
 * Each call builds a new ValueFormatter. No instance is cached.
 */
object BillingSupplier : () -> Any {
    override fun invoke(): Any = ValueFormatter()
}
