/*
 * Copies text typed into one of an employment row's edit fields into that row's Collector data in
 * MixedContentAdapter. The holder's adapter position picks the row. The position field, fixed at
 * construction, picks the FlagState slot. Slot 1 is skipped here, so positions 0, 1, 2 and 3 map
 * to slots 0, 2, 3 and 4. Only onTextChanged does work.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import app.efficiency.report.Collector;
import app.efficiency.report.FlagState;

public final class SectionTextWatcher implements TextWatcher {
    /**
     * Any value outside 0 to 3 writes to slot 5.
     */
    public final int position;
    public final MixedContentAdapter host;
    public final EmploymentRowHolder holder;

    public SectionTextWatcher(MixedContentAdapter mixedContentAdapter, EmploymentRowHolder employmentRowHolder, int i) {
        this.position = i;
        this.host = mixedContentAdapter;
        this.holder = employmentRowHolder;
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
        MixedContentAdapter host = this.host;
        // For example, position 2 on a holder at adapter position 3 sets items[3].items[3].text to
        // the current text.
        switch (i4) {
            case 0:
                // The item at the holder's current getAdapterPosition() is cast to Collector, so
                // any other item type at that position throws ClassCastException.
                FlagState flagState = ((Collector) host.items.get(holder.getAdapterPosition())).items.get(0);
                String obj;
                // A null sequence leaves str as the empty string, so the stored text is never
                // null.
                if (charSequence != null && (obj = charSequence.toString()) != null) {
                    str = obj;
                }
                // getClass() works only as a null check and throws NullPointerException if the
                // slot is null.
                flagState.getClass();
                flagState.text = str;
                return;
            case 1:
                // Position 1 writes slot 2; this watcher never writes slot 1.
                FlagState flagState2 = ((Collector) host.items.get(holder.getAdapterPosition())).items.get(2);
                String obj2;
                if (charSequence != null && (obj2 = charSequence.toString()) != null) {
                    str = obj2;
                }
                flagState2.getClass();
                flagState2.text = str;
                return;
            case 2:
                FlagState flagState3 = ((Collector) host.items.get(holder.getAdapterPosition())).items.get(3);
                String obj3;
                if (charSequence != null && (obj3 = charSequence.toString()) != null) {
                    str = obj3;
                }
                flagState3.getClass();
                flagState3.text = str;
                return;
            case 3:
                FlagState flagState4 = ((Collector) host.items.get(holder.getAdapterPosition())).items.get(4);
                String obj4;
                if (charSequence != null && (obj4 = charSequence.toString()) != null) {
                    str = obj4;
                }
                flagState4.getClass();
                flagState4.text = str;
                return;
            default:
                // Every other position, e.g. 4 or -1, writes slot 5.
                FlagState flagState5 = ((Collector) host.items.get(holder.getAdapterPosition())).items.get(5);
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
