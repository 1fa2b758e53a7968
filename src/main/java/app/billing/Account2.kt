/*
 * A mutable pair of key and value strings, both empty until set.
 */
package app.billing

class Account2 {
    var key: String = ""
    var value: String = ""
}
