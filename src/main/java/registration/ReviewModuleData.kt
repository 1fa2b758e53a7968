/*
 * Wraps a ReviewItem as a list item whose equality, hash and text form all follow that item alone.
 */
package registration

import adapter.ListItem
import com.pelnelio.scm.module.success.model.ReviewItem

class ReviewModuleData constructor(val reviewItem: ReviewItem) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewModuleData) return false

        if (reviewItem != other.reviewItem) return false

        return true
    }

    override fun hashCode(): Int {
        return reviewItem.hashCode()
    }

    override fun toString(): String {
        return "ModuleData(reviewItem=$reviewItem)"
    }
}
