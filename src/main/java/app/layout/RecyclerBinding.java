/*
 * Pairs a screen's root ViewGroup with its RecyclerView. The root is stored in both the public
 * root field and the private rootView that getRoot returns, so both give the same object.
 */
package app.layout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final RecyclerView recyclerView;
    private final ViewGroup rootView;

    public final ViewGroup root;

    /**
     * Keeps the screen's root and its list.
     */
    public RecyclerBinding(ViewGroup rootView, RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.root = rootView;
        this.rootView = rootView;
    }

    public ViewGroup getRoot() {
        return rootView;
    }
}
