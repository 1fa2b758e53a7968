package app.storage;

import android.view.View;

/**
 * The child-view lookup of the view-binding code, under the name that code calls it by; the
 * lookup itself is ViewFinder's.
 */
public final class b_2 {
    private b_2() {
    }

    public static <T extends View> T q(View rootView, int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }
}
