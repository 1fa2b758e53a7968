/*
 * Records a radio-group choice in a family-member row's FlagState list. The kind, fixed at
 * construction, selects which group and slot to use. Kind 0 writes "Yes" or "No" to slot 7 for
 * radioUsYes and radioUsNo. Kind 1 writes "Yes" or "No" to slot 8 for radioPhysicalYes and
 * radioPhysicalNo. Any other kind writes "M" or "F" to slot 6 for radioMale and radioFemale.
 */
package app.adapter;

import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.efficiency.report.Collector;
import app.efficiency.report.FlagState;

import com.pelnelio.intellismart.mgvcl.R;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Any value other than 0 or 1 is treated as the radioMale/radioFemale group.
     */
    public final int kind;
    public final FamilyMemberAdapter host;
    public final FamilyMemberViewHolder holder;

    public RadioChangeListener(FamilyMemberAdapter familyMemberAdapter, FamilyMemberViewHolder familyMemberViewHolder, int i) {
        this.kind = i;
        this.host = familyMemberAdapter;
        this.holder = familyMemberViewHolder;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = this.kind;
        FamilyMemberAdapter host = this.host;
        RecyclerView.ViewHolder holder = this.holder;
        switch (i2) {
            case 0:
                // The row is looked up by the holder's absolute adapter position at the time of
                // the change; e.g. checking radioUsYes on row 2 sets items[2].items[7].text to
                // "Yes".
                if (i == R.id.radioUsYes) {
                    FlagState flagState = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(7);
                    // getClass() works only as a null check on the slot.
                    flagState.getClass();
                    flagState.text = "Yes";
                    return;
                } else {
                    if (i == R.id.radioUsNo) {
                        FlagState flagState2 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(7);
                        flagState2.getClass();
                        flagState2.text = "No";
                        return;
                    }
                    // A checked ID that matches neither button, such as the -1 that RadioGroup
                    // reports when the check is cleared, leaves the stored text unchanged.
                    return;
                }
            case 1:
                if (i == R.id.radioPhysicalYes) {
                    FlagState flagState3 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(8);
                    flagState3.getClass();
                    flagState3.text = "Yes";
                    return;
                } else {
                    if (i == R.id.radioPhysicalNo) {
                        FlagState flagState4 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(8);
                        flagState4.getClass();
                        flagState4.text = "No";
                        return;
                    }
                    return;
                }
            default:
                if (i == R.id.radioMale) {
                    FlagState flagState5 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(6);
                    flagState5.getClass();
                    flagState5.text = "M";
                    return;
                } else {
                    if (i == R.id.radioFemale) {
                        FlagState flagState6 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(6);
                        flagState6.getClass();
                        flagState6.text = "F";
                        return;
                    }
                    return;
                }
        }
    }
}
