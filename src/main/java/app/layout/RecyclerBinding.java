package app.layout;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final RecyclerView recyclerView;

    /**
     * Only the list is exposed, so callers keep their own root reference.
     */
    public RecyclerBinding(ViewGroup rootView, RecyclerView recyclerView, int i) {
        this.recyclerView = recyclerView;
    }
}
