/*
 * Dispatches an animator's end, start and cancel events on [tag] to a fixed action on [target],
 * which is first cast to the type that tag expects; a target of another type makes the cast throw
 * ClassCastException. Some tags act at more than one event: tag 0 clears the overlay layout's
 * fields on end and on cancel, tag 2 tints the chips on start and end, and tag 6 calls
 * StringFormat.fail at both. Any tag without a case at an event goes to AnimatorListenerAdapter's
 * empty default.
 */
package app.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import java.util.ArrayList
import app.ui.listeners2.AnimatedItem
import app.ui.util.hide
import app.text.StringFormat
import app.widget.OverlayHost
import app.color.ColorUtils
import app.overlay.OverlayItem
import app.view.OverlayUtils
import app.chip.ChipItem
import app.anim.AnimationHolder
import app.transition.PendingAction
import app.motion.TranslationHolder
import app.tint.TintableGroup

/**
 * The tags of TaggedAnimatorListener that copy appcompat and material animator listeners (action
 * bar overlay, chips, bottom-view and sheet behaviors, overlays), moved out unchanged; nothing in
 * the app creates them.
 */
class TaggedAnimatorListenerLibraryKinds(val target: Any, val tag: Int) : AnimatorListenerAdapter() {
    /**
     * For example, tag 4 has no case here and only fails at start, so its end does nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (tag) {
            // Tag 0 has the same body in onAnimationCancel, so an ended and a cancelled animation
            // leave the layout in the same state.
            0 -> {
                target as ActionBarOverlayLayout
                target.K = null
                target.y = false
            }
            2 -> {
                target as TintableGroup
                // The loop walks a copy of chipItems, so changes to the group's list during the
                // loop do not disturb it.
                val arrayList = ArrayList(target.chipItems)
                val size = arrayList.size
                var i = 0
                while (i < size) {
                    // At the end, each chip whose owner has a tint list applies that whole list to
                    // the group; chips with no list are skipped. At the start, a single resolved
                    // color is applied instead.
                    val colorStateList = (arrayList[i] as ChipItem).owner.tintList
                    if (colorStateList != null) {
                        ColorUtils.setTintList(target, colorStateList)
                    }
                    i++
                }
            }
            3 -> {
                target as HideBottomViewOnScrollBehavior<*>
                target.h = null
            }
            1 -> {
                target as PendingAction
                target.complete()
                // The listener removes itself after completing the action, so a rerun of the same
                // animator does not complete it a second time.
                animation.removeListener(this)
            }
            13 -> {
                target as View
                target.translationY = 0f
            }
            7 -> {
                target as AnimationHolder
                // The holder is cleared only if it still points at this animation; a newer
                // animator stored there in the meantime is kept.
                if (target.animator === animation) {
                    target.animator = null
                }
            }
            5 -> {
                val bottomSheet = target as BottomSheetBehavior<*>
                bottomSheet.K(5)
                // The layout request runs only when U is set and its get() yields a View;
                // otherwise only the K(5) call takes effect.
                if (bottomSheet.U != null && bottomSheet.U?.get() != null) {
                    val bottomSheetView = bottomSheet.U?.get()
                    if (bottomSheetView is View) {
                        bottomSheetView.requestLayout()
                    }
                }
            }
            6 -> StringFormat.fail(target)
            9 -> {
                // Follows the same steps as tag 5, using x(5) and the view held in p.
                val sidesheet = target as SideSheetBehavior<*>
                sidesheet.x(5)
                if (sidesheet.p != null && sidesheet.p?.get() != null) {
                    val sideSheetView = sidesheet.p?.get()
                    if (sideSheetView is View) {
                        sideSheetView.requestLayout()
                    }
                }
            }
            8 -> {
                target as TranslationHolder
                target.view.translationY = 0f
                // Resets the view's translation and also passes zero to updateTranslation, so both
                // agree on zero.
                target.updateTranslation(0f)
            }
            12 -> {
                (target as ExpandableTransformationBehavior).b = null
            }
            11 -> {
                target as AnimatedItem
                // Resets the item and then starts the same animator again, so each end of the
                // animation begins a new run.
                target.reset()
                target.animator.start()
            }
            10 -> {
                super.onAnimationEnd(animation)
                target as OverlayHost
                val pair = OverlayUtils.getOverlay(target)
                val items = target.overlayItems
                // Removes each overlay item from the view overlay returned by
                // OverlayUtils.getOverlay; both type branches call remove on that overlay.
                for (item in items as ArrayList<OverlayItem>) {
                    val overlay = pair
                    when (overlay.type) {
                        0 -> {
                            val overlay2 = overlay.viewOverlay
                            overlay2.remove(item)
                        }
                        else -> {
                            val overlay2 = overlay.viewOverlay
                            overlay2.remove(item)
                        }
                    }
                }
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (tag) {
            2 -> {
                target as TintableGroup
                val arrayList = ArrayList(target.chipItems)
                val size = arrayList.size
                var i = 0
                while (i < size) {
                    val chipItem = arrayList[i] as ChipItem
                    val colorStateList = chipItem.owner.tintList
                    if (colorStateList != null) {
                        // Resolves the tint list to a single color for the chip owner's current
                        // state, and falls back to the list's default color when that state has no
                        // entry.
                        ColorUtils.setTint(target, colorStateList.getColorForState(chipItem.owner.currentState, colorStateList.defaultColor))
                    }
                    i++
                }
            }
            6, 4 -> StringFormat.fail(target)
            else -> super.onAnimationStart(animation)
        }
    }

    /**
     * Only tag 0 handles cancel; every other tag leaves its target untouched when the animation is
     * cancelled.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (tag) {
            0 -> {
                target as ActionBarOverlayLayout
                target.K = null
                target.y = false
            }
            else -> super.onAnimationCancel(animation)
        }
    }
}
