/*
 * Keeps the adapter that created the row, the row view and its tvLabel text view, returning the
 * first two through getAdapter and getRoot.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;

import adapter.MixedItemAdapter;

/**
 * ViewHolder showing a single label.
 */
public final class LabelViewHolder extends RecyclerView.ViewHolder {

    public final MixedItemAdapter presenter;

    public final TextView label;
    public final View itemView;

    public LabelViewHolder(MixedItemAdapter presenter, View itemView) {
        super(itemView);
        this.presenter = presenter;
        this.itemView = itemView;
        // findViewById returns null when tvLabel is absent, so label can be null and no exception
        // is raised here.
        this.label = (TextView) itemView.findViewById(R.id.tvLabel);
        itemView.findViewById(R.id.container);
    }

    public MixedItemAdapter getAdapter() {
        return presenter;
    }

    public View getRoot() {
        return itemView;
    }
}
