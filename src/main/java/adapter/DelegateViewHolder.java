package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract, so each delegate must supply its own holder subclass.
 */
public abstract class DelegateViewHolder extends RecyclerView.ViewHolder {

    /**
     * Construct an instance of ViewHolder.
     *
     * @param view root view of the item
     */
    public DelegateViewHolder(View view) {
        super(view);
    }
}
