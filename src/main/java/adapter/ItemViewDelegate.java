/*
 * Declares what a list delegate provides: a test for whether it handles a view type given the item
 * data, a factory for its ViewHolder, and binding of data at a position with payloads.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemViewDelegate {
    public abstract boolean isForViewType(int viewType, ArrayList itemData);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup);

    public abstract void bindViewHolder(ArrayList itemData, int position, RecyclerView.ViewHolder holder, List payloads);
}
