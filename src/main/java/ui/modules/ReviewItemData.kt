/*
 * List item holding one ReviewItem, printed as ModuleData(reviewItem=...) text.
 */
package ui.modules

import adapter.ListItem
import com.pelnelio.scm.module.success.model.ReviewItem

data class ReviewItemData(val reviewItem:ReviewItem) : ListItem{

    override fun toString(): String = "ModuleData(reviewItem=$reviewItem)"
}
