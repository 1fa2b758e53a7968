package app.billing2

/**
 * The AutoPay screen, as the payment bottom sheet sees its owner.
 */
interface AutoPayView
