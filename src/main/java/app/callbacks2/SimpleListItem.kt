package app.callbacks2

class SimpleListItem {
    var id: Int = 0
    /**
     * The no-argument constructor leaves text unset. Reading text, title, itemText, equals,
     * hashCode or toString before assigning it throws UninitializedPropertyAccessException.
     */
    lateinit var text: String

    constructor()

    constructor(id: Int, text: String) {
        this.id = id
        this.text = text
    }

    var itemId: Int
        get() = id
        set(value) { id = value }

    /** The item's text, shown as its title. */
    val title: String get() = text

    var itemText: String
        get() = text
        set(value) { text = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleListItem) return false

        if (id != other.id) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleListItem(id=$id, text=$text)"
    }
}
