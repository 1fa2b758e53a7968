/*
 * Static lookups of a child view by id, typed by the caller's generic parameter. findChildViewById
 * defers to the view binding library; findChildView gives null for a null root and otherwise calls
 * findViewById, and the five other finders all delegate to it, so they behave identically.
 */
package app.storage;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        // A wrong T surfaces as a ClassCastException where the caller assigns the result.
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findViewByIdName(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findOrNull(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findViewOrNull(View rootView, int id) {
        return findChildView(rootView, id);
    }
}
