package app.message

import app.model3.MessageCategory

/**
 * A filter category as it goes into the inbox request's PlaceHolderIDs: its id.
 */
object PlaceholderIdTransform : (MessageCategory) -> CharSequence {
    override fun invoke(category: MessageCategory): CharSequence = category.categoryId.toString()
}
