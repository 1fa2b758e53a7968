package payment

/**
 * Factory for creating payment response parser
 */
object PaymentParserFactory : () -> Any {
    /**
     * Create a new PaymentResponseParser instance
     */
    override fun invoke(): Any {
        // Each call builds a new parser, returned as Any to fit the function type.
        return PaymentResponseParser()
    }
}
