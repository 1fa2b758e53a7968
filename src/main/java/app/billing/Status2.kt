/*
 * Has no members, so it holds no data or behaviour.
 */
package app.billing

class Status2
