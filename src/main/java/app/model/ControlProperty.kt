/*
 * Immutable record of one control property's value, kept as text.
 */
package app.model

class ControlProperty(
    val controlName: String,
    val propertyName: String,
    val value: String
)
