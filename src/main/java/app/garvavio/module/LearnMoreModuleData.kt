/*
 * List item for a fixed "Learn More" row whose only state is isForComparison. That flag is always
 * true, so any two instances are equal.
 */
package app.garvavio.module

import adapter.ListItem

class LearnMoreModuleData : ListItem {
    val isForComparison: Boolean = true

    /**
     * Equality compares only isForComparison, which agrees with the hashCode below, so equal
     * instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LearnMoreModuleData) return false
        return isForComparison == other.isForComparison
    }

    // The data text is always "Learn More"
    override fun hashCode(): Int = "Learn More".hashCode() * 31 + (if (isForComparison) 1 else 0)

    override fun toString(): String = "ModuleData(data=Learn More, isForComparision=$isForComparison)"
}
