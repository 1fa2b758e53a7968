/*
 * Recycler row holder that looks up its status icon and password hint views once, at construction,
 * so binding code reuses them; either is null if the row layout lacks that id.
 */
package password;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;

public final class StatusViewHolder extends RecyclerView.ViewHolder {
    public final IconTextView statusIcon;
    public final TextView passwordHint;

    public StatusViewHolder(View itemView) {
        super(itemView);
        statusIcon = itemView.findViewById(R.id.icStatus);
        passwordHint = itemView.findViewById(R.id.tvPasswordHint);
    }
}
