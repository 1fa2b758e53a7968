package app.chooser

/**
 * A chooser row that can be shown as a section header (isDefault) or greyed out (isEnabled).
 */
open class OptionItemImpl : OptionItem() {
    var isDefault: Boolean = false
    var isEnabled: Boolean = true
}
