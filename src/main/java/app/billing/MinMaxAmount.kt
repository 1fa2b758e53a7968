/*
 * Holds a maximum and a minimum amount, a message and an isMaxAmount flag.
 */
package app.billing

data class MinMaxAmount(val isMaxAmount: Boolean, val maxAmount: Double, val minAmount: Double, val message: String)
