/*
 * Declares no members; only the type itself can be used.
 */
package app.billing

class BillModule
