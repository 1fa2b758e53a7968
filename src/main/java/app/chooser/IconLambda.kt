/*
 * Supplies a card drawable built from the item view's context each time it is invoked; every kind
 * value makes the same UiHelper.createCardDrawable call.
 */
package app.chooser

import android.graphics.drawable.Drawable
import android.view.View
import app.ui.util.UiHelper

class IconLambda(private val itemView: View, private val kind: Int) : () -> Drawable {

    private fun createIcon(): Drawable {
        return when (kind) {
            0 -> UiHelper.createCardDrawable(itemView.context)
            1 -> UiHelper.createCardDrawable(itemView.context)
            else -> UiHelper.createCardDrawable(itemView.context)
        }
    }

    override fun invoke(): Drawable {
        return createIcon()
    }
}
