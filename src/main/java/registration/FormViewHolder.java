/*
 * View holder that passes its row view to DelegateViewHolder unchanged.
 */
package registration;

import android.view.View;

import adapter.DelegateViewHolder;

public final class FormViewHolder extends DelegateViewHolder {
    public FormViewHolder(View itemView) {
        super(itemView);
    }
}
