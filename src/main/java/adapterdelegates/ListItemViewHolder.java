/*
 * A RecyclerView view holder that binds its row view to a LabelTitleBinding once, in the
 * constructor, and keeps that binding final.
 */
package adapterdelegates;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.layout.LabelTitleBinding;

public final class ListItemViewHolder extends ViewHolder {
    public final LabelTitleBinding binding;

    public ListItemViewHolder(View view) {
        super(view);
        this.binding = LabelTitleBinding.bindOptionTitle(view);
    }
}
