package app.ui2

/**
 * Side of an input field on which a font icon is drawn.
 */
enum class IconPosition {
    START,
    END
}
