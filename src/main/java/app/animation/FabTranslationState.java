/*
 * Keeps a view's vertical offset in step with a window-insets animation.
 * updateTranslationFromScreen measures how far the view sits from targetY and shifts it by that
 * amount. applyTranslation then eases that shift back to zero as the animation runs, so currentY
 * must be set by the first call before the second runs.
 */
package app.animation;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;

import com.google.android.material.animation.AnimationUtils;

import java.io.Serializable;
import java.util.List;

import androidx.core.view.WindowInsetsCompat;

public final class FabTranslationState {
    public int flags;
    public Object holder;
    public Serializable location;
    public int currentY;
    public int targetY;
    public Object view;

    public final void applyTranslation(WindowInsetsCompat transitionContext, List list) {
        for (WindowInsetsAnimationCompat transitionEntry : (List<WindowInsetsAnimationCompat>) list) {
            // Only the first entry whose type mask has bit 8 set drives the translation
            if ((transitionEntry.getTypeMask() & 8) != 0) {
                // Example: currentY 120 and an interpolated fraction of 0.25 give lerp(120, 0,
                // 0.25) = 90, so the view moves 90 pixels.
                float translation = AnimationUtils.lerp(currentY, 0, transitionEntry.getInterpolatedFraction());
                ((View) this.view).setTranslationY(translation);
                break;
            }
        }
    }

    public final void updateTranslationFromScreen(WindowInsetsAnimationCompat holder) {
        View view = (View) this.view;
        int[] location = (int[]) this.location;
        view.getLocationOnScreen(location);
        int screenY = location[1];
        // location must be an int array with at least two elements; example: targetY 800 and a
        // screen y of 680 give currentY 120.
        currentY = targetY - screenY;
        view.setTranslationY(currentY);
    }
}
