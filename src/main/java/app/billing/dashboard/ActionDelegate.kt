/*
 * An open class with no members, so other classes may extend it.
 */
package app.billing.dashboard

open class ActionDelegate
