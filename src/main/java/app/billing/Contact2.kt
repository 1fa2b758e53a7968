/*
 * Four plain string fields, all non-null and empty by default.
 */
package app.billing

class Contact2 {
    var name: String = ""
    var number: String = ""
    var type: String = ""
    var note: String = ""
}
