/*
 * Turns a MessageCategory into its categoryId as text, usable as a function value.
 */
package app.message

import app.model3.MessageCategory

object CategoryIdMapper : (MessageCategory) -> String {
    override fun invoke(category: MessageCategory): String {
        return category.categoryId.toString()
    }
}
