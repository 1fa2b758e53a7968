/*
 * A RecyclerView view holder that binds its item view once through
 * LabelTitleBinding.bindOptionTitle and keeps that binding.
 */
package app.chooser.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.layout.LabelTitleBinding;

public final class MeterViewHolder extends ViewHolder {

    public final LabelTitleBinding binding;

    public MeterViewHolder(View view) {
        super(view);
        this.binding = LabelTitleBinding.bindOptionTitle(view);
    }
}
