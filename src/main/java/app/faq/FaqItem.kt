package app.faq

/**
 * A row of the FAQ module list (login help sheet and FAQ screen): its title, and the text under it
 * (for FAQ modules the module's icon glyph).
 */
interface FaqItem {
    fun getDisplayName(): String = ""

    val helpText: String
        get() = ""

    fun getTitle(): String = getDisplayName()

    fun getDescription(): String = helpText
}
