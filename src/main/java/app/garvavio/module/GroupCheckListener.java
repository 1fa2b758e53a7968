/*
 * Implements RadioGroup's checked-change callback and takes no action when the checked button
 * changes.
 */
package app.garvavio.module;

import android.widget.RadioGroup;

public final class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
