/*
 * Adapts RecyclerView adapter notifications to one DataSetObserver: each callback, whether a full
 * change or a ranged change, insert, remove or move, reaches the observer as a plain onChanged
 * call, so positions, counts and payloads are dropped.
 */
package androidx.recyclerview.widget;

import android.database.DataSetObserver;

/**
 * Passes every change of a list adapter's data on to one DataSetObserver.
 */
public final class u1_2 extends RecyclerView.AdapterDataObserver {
    private final DataSetObserver root;

    public u1_2(DataSetObserver root) {
        this.root = root;
    }

    @Override
    public void onChanged() {
        root.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        root.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        root.onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        root.onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        root.onChanged();
    }

    /**
     * A move, such as three items from 0 to 5, also reaches root only as onChanged.
     */
    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        root.onChanged();
    }
}
