/*
 * List item wrapping a PreLoginBillReviewItem, printed as ModuleData(reviewItem=...).
 */
package ui.modules

import adapter.ListItem
import app.review.PreLoginBillReviewItem

data class ReviewModuleData(val reviewItem: PreLoginBillReviewItem) : ListItem {

    override fun toString(): String = "ModuleData(reviewItem=$reviewItem)"
}
