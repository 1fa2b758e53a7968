/*
 * Plain holder of two host references and seven views, all public and mutable, with no accessors
 * or logic.
 */
package app.outage2;

import android.view.View;
import android.widget.TextView;

public final class SecondaryViewHolder {
    public OutageFormHost detailHolder;
    public NotificationHost statusHolder;
    public TextView note;
    public TextView title;
    public TextView subtitle;
    public View actionRow;
    public TextView amount;
    public View divider;
    public View footer;
}
