/*
 * List item wrapping a ReviewItem, printed under the ModuleData(reviewItem=...) name.
 */
package ui.modules

import adapter.ListItem
import com.pelnelio.scm.module.success.model.ReviewItem

data class ReviewItemCopyData(val reviewItem:ReviewItem) : ListItem{

    override fun toString(): String = "ModuleData(reviewItem=$reviewItem)"
}
