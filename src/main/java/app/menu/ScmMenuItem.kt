/*
 * A menu entry identified by id, label and optional icon text, with value equality over those
 * fields and changeIconColor.
 */
package app.menu

class ScmMenuItem constructor(
    val id: String,
    val label: String,
    val iconText: String? = null
) {
    /**
     * Always false, so it never makes two items unequal or changes their hash.
     */
    val changeIconColor = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScmMenuItem) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (iconText != other.iconText) return false
        if (changeIconColor != other.changeIconColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + label.hashCode()
        // A null iconText contributes 0.
        result = 31 * result + (iconText?.hashCode() ?: 0)
        result = 31 * result + (if (changeIconColor) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SCMMenuItem(id=$id, label=$label, iconText=$iconText, changeIconColor=$changeIconColor)"
    }


}
