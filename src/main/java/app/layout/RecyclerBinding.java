package app.layout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final RecyclerView recyclerView;
    private final ViewGroup rootView;

    /**
     * Only the list is exposed, so callers keep their own root reference.
     */
    public RecyclerBinding(ViewGroup rootView, RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
        this.rootView = rootView;
    }

    public ViewGroup getRoot() {
        return rootView;
    }
}
