/*
 * Row holder with public, mutable slots for three text views and one image view; the constructor
 * only hands itemView to the superclass, so all slots start null.
 */
package app.demandresponse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    // fields
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public ImageView iconView;

    // constructor
    public ListItemViewHolder(View itemView) {
        super(itemView);
    }
}
