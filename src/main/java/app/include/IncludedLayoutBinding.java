package app.include;

import android.view.View;

/**
 * The views of an included layout, under its root.
 */
public final class IncludedLayoutBinding {
    public final View root;

    public IncludedLayoutBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
