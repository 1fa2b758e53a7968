/*
 * One-shot pre-draw listener for anchorView: on the next draw pass it removes itself. Then, if
 * behavior.a still equals expandedState, it calls behavior.w with the child, the anchor, the
 * child's C.a and false.
 */
package app.expandable;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expansion.ExpandableTarget;

public final class ExpandablePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final int expandedState;
    public final ExpandableTarget child;
    public final View anchorView;

    public ExpandablePreDrawListener(ExpandableBehavior behavior, View anchorView, int expandedState, ExpandableTarget child) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expandedState = expandedState;
        this.child = child;
    }

    @Override
    public final boolean onPreDraw() {
        View anchorView = this.anchorView;
        // Removed before anything else, so later draw passes do not call it again.
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior behavior = this.behavior;
        if (behavior.a == this.expandedState) {
            ExpandableTarget child = this.child;
            // child must be a FloatingActionButton, since it is cast to read C.a.
            behavior.w((View) child, anchorView, ((FloatingActionButton) child).C.a, false);
        }
        // Returning false cancels this draw pass, as ViewTreeObserver.OnPreDrawListener defines.
        return false;
    }
}
