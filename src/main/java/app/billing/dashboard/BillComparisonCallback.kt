/*
 * An interface with no methods; implementing it adds no obligations.
 */
package app.billing.dashboard

interface BillComparisonCallback
