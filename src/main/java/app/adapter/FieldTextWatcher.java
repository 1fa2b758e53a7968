/*
 * Copies text typed into one of a family-member row's edit fields into the matching FlagState in
 * the adapter's data. The holder's absolute adapter position picks the row in host.items. The
 * position field, fixed at construction, picks the FlagState slot inside that row. Only
 * onTextChanged does work, so the stored text follows each edit as it happens.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import app.efficiency.report.Collector;
import app.efficiency.report.FlagState;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Chooses the FlagState slot: values 0 to 3 map to the same index, and any other value maps to
     * index 4.
     */
    public final int position;
    public final FamilyMemberAdapter host;
    public final FamilyMemberViewHolder holder;

    public FieldTextWatcher(FamilyMemberAdapter familyMemberAdapter, FamilyMemberViewHolder familyMemberViewHolder, int i) {
        this.position = i;
        this.host = familyMemberAdapter;
        this.holder = familyMemberViewHolder;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.position;
        String str = "";
        RecyclerView.ViewHolder holder = this.holder;
        FamilyMemberAdapter host = this.host;
        // The row is resolved on every change, not at construction, so a recycled holder writes to
        // the row it is bound to now; e.g. position 2 on a holder at row 5 sets
        // items[5].items[2].text.
        switch (i4) {
            case 0:
                FlagState flagState = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(0);
                String obj;
                // A null sequence leaves str as the empty string, so the stored text is never
                // null.
                if (charSequence != null && (obj = charSequence.toString()) != null) {
                    str = obj;
                }
                // getClass() works only as a null check and throws NullPointerException if the
                // slot holds null.
                flagState.getClass();
                flagState.text = str;
                return;
            case 1:
                FlagState flagState2 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(1);
                String obj2;
                if (charSequence != null && (obj2 = charSequence.toString()) != null) {
                    str = obj2;
                }
                flagState2.getClass();
                flagState2.text = str;
                return;
            case 2:
                FlagState flagState3 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(2);
                String obj3;
                if (charSequence != null && (obj3 = charSequence.toString()) != null) {
                    str = obj3;
                }
                flagState3.getClass();
                flagState3.text = str;
                return;
            case 3:
                FlagState flagState4 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(3);
                String obj4;
                if (charSequence != null && (obj4 = charSequence.toString()) != null) {
                    str = obj4;
                }
                flagState4.getClass();
                flagState4.text = str;
                return;
            // Every position outside 0 to 3, negatives included, writes to slot 4.
            default:
                FlagState flagState5 = host.items.get(holder.getAbsoluteAdapterPosition()).items.get(4);
                String obj5;
                if (charSequence != null && (obj5 = charSequence.toString()) != null) {
                    str = obj5;
                }
                flagState5.getClass();
                flagState5.text = str;
                return;
        }
    }
}
