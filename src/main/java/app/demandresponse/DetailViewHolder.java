/*
 * RecyclerView row holder with public, mutable slots for three text views and three image views;
 * the constructor only passes the item view up, so every slot starts null.
 */
package app.demandresponse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView captionView;
    public TextView valueView;
    public ImageView leftIcon;
    public ImageView badgeIcon;
    public ImageView rightIcon;

    public DetailViewHolder(View itemView) {
        super(itemView);
    }
}
