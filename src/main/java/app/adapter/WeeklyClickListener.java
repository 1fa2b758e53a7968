/*
 * On click, sets an employment row's how-often-paid input to the localized Weekly label. Despite
 * their names, host is the row holder and holder is the adapter.
 */
package app.adapter;

import android.view.View;

import app.cache.sync.LabelHelper;
import app.efficiency.report.Collector;
import app.input.InputFieldController;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.HashSet;

public final class WeeklyClickListener implements View.OnClickListener {
    public final EmploymentRowHolder host;
    public final MixedContentAdapter holder;

    public WeeklyClickListener(EmploymentRowHolder employmentRowHolder, MixedContentAdapter mixedContentAdapter) {
        this.host = employmentRowHolder;
        this.holder = mixedContentAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        EmploymentRowHolder host = this.host;
        InputFieldController inputFieldController = host.howOftenPaidField;
        HashSet hashSet = LabelHelper.mlPasswordKeys;
        // The label comes from LabelHelper.getResourceLabel for R.string.ML_Weekly; the next line
        // casts the row's item at the holder's adapter position to Collector and null-checks slot
        // 1, so it throws if either check fails.
        inputFieldController.applyText(LabelHelper.getResourceLabel(R.string.ML_Weekly));
        ((Collector) this.holder.items.get(host.getAdapterPosition())).items.get(1).getClass();
    }
}
