/*
 * Wraps one View as a ViewContainer and keeps only that reference.
 */
package app.ui.util;

import android.view.View;

import app.ui.listeners.ViewContainer;

public final class ViewWrapper implements ViewContainer {
    public final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
