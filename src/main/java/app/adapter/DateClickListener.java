/*
 * Opens a date picker when a family-member row's date view is clicked, and hands the picked date
 * to a listener bound to the same adapter and row holder.
 */
package app.adapter;

import android.view.View;

import app.ui.util.DateUtilsKt;

import java.util.ArrayList;
import java.util.Calendar;

public final class DateClickListener implements View.OnClickListener {
    public final FamilyMemberAdapter host;
    public final FamilyMemberViewHolder holder;

    public DateClickListener(FamilyMemberAdapter familyMemberAdapter, FamilyMemberViewHolder familyMemberViewHolder) {
        this.host = familyMemberAdapter;
        this.holder = familyMemberViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ArrayList arrayList = DateUtilsKt.commonFormats;
        FamilyMemberAdapter host = this.host;
        // Hosts the picker in the adapter's FragmentManager and wraps this adapter and holder in a
        // DatePickerSelectionListener, so the result goes to this row; Calendar.getInstance()
        // supplies the current time.
        DateUtilsKt.showDatePicker(host.fragmentManager, new DatePickerSelectionListener(host, this.holder), "", null, Calendar.getInstance().getTime(), null, null);
    }
}
