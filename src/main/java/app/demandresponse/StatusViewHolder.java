/*
 * Row holder that looks up a status icon, a vertical line and a status label once, in the
 * constructor.
 */
package app.demandresponse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final IconTextView statusIcon;
    public final View verticalLine;
    public final TextView statusLabel;

    public StatusViewHolder(View view) {
        super(view);
        // Plain findViewById with no null check: a missing id leaves that final field null instead
        // of throwing.
        this.statusIcon = (IconTextView) view.findViewById(R.id.statusIcon);
        this.verticalLine = view.findViewById(R.id.verticalLine);
        this.statusLabel = (TextView) view.findViewById(R.id.tvStatusLabel);
    }
}
