/*
 * A view holder whose constructor only passes its view to DelegateViewHolder.
 */
package adapterdelegates;

import android.view.View;

import adapter.DelegateViewHolder;

public final class DeviceViewHolder extends DelegateViewHolder {
    public DeviceViewHolder(View view) {
        super(view);
    }
}
