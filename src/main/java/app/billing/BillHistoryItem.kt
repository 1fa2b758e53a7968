/*
 * An empty class: it has no fields or methods, only its type.
 */
package app.billing

class BillHistoryItem
