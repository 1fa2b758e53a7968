/*
 * Applies each frame of a ValueAnimator to a target chosen by type: 0 fades a ButtonClickListener
 * and its drawable, 1 fades an AnimatedItem's view, and any other value moves a View vertically.
 */
package animation

import android.animation.ValueAnimator
import android.view.View
import app.ui.listeners2.AnimatedItem
import app.ui.listeners2.AnimatedItemBase

class AnimatorUpdateListener(target: Any?, type: Int) : ValueAnimator.AnimatorUpdateListener {

  val target: Any?
  val type: Int

  init {
    this.target = target
    this.type = type
  }

  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (type) {
      0 -> {
        val buttonThis: ButtonClickListener =
          target as ButtonClickListener
        val progress = animation.animatedValue as Float
        // Drawable alpha is an int from 0 to 255, so progress 0.5 gives 127 after truncation.
        buttonThis.drawable.alpha = (progress * 255).toInt()
        buttonThis.alpha = progress
      }
      1 -> {
        val itemThis: AnimatedItemBase = target as AnimatedItem
        val progress = animation.animatedValue as Float
        itemThis.view.alpha = progress
      }
      else -> {
        val adapterThis = target as View
        val translationY = animation.animatedValue as Float
        adapterThis.translationY = translationY
      }
    }
  }
}
