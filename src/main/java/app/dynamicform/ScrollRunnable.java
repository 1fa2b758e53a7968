/*
 * Scrolls a CalendarBinding's NestedScrollView vertically when run. It holds the binding, an
 * optional Float offset and an integer kind, all fixed at construction. run() calls fling(0) on
 * the scroll view and then smooth-scrolls it to the offset if one was given.
 */
package app.dynamicform;

import androidx.core.widget.NestedScrollView;

import viewbinding.CalendarBinding;

public final class ScrollRunnable implements Runnable {
    /**
     * Picks a switch branch in run(), but cases 0, 1, 2 and default run identical code, so the
     * value does not change the outcome.
     */
    public final int kind;
    public final CalendarBinding view;
    /**
     * Target y position passed to smoothScrollTo; null means only the fling(0) call happens.
     */
    public final Float offset;

    public ScrollRunnable(CalendarBinding calendarBinding, Float f, int i) {
        this.kind = i;
        this.view = calendarBinding;
        this.offset = f;
    }

    @Override
    public final void run() {
        // fling(0) runs even when offset is null; the scroll step is then skipped.
        switch (this.kind) {
            case 0:
                this.view.scrollView.fling(0);
                Float f = this.offset;
                if (f != null) {
                    // The x target is always 0, and the cast truncates toward zero, so 120.9f
                    // scrolls to y 120 and -3.7f to y -3.
                    int floatValue = (int) f.floatValue();
                    NestedScrollView nestedScrollView = this.view.scrollView;
                    nestedScrollView.smoothScrollTo(0, floatValue);
                    return;
                }
                return;
            case 1:
                this.view.scrollView.fling(0);
                Float f2 = this.offset;
                if (f2 != null) {
                    int floatValue2 = (int) f2.floatValue();
                    NestedScrollView nestedScrollView2 = this.view.scrollView;
                    nestedScrollView2.smoothScrollTo(0, floatValue2);
                    return;
                }
                return;
            case 2:
                this.view.scrollView.fling(0);
                Float f3 = this.offset;
                if (f3 != null) {
                    int floatValue3 = (int) f3.floatValue();
                    NestedScrollView nestedScrollView3 = this.view.scrollView;
                    nestedScrollView3.smoothScrollTo(0, floatValue3);
                    return;
                }
                return;
            default:
                this.view.scrollView.fling(0);
                Float f4 = this.offset;
                if (f4 != null) {
                    int floatValue4 = (int) f4.floatValue();
                    NestedScrollView nestedScrollView4 = this.view.scrollView;
                    nestedScrollView4.smoothScrollTo(0, floatValue4);
                    return;
                }
                return;
        }
    }
}
