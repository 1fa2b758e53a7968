/*
 * Reacts to yes/no changes in two income radio groups of an EnergyAssistanceFormFragment by
 * setting a boolean on its formState and showing or hiding views in a ChartBinding. incomeType 0
 * drives the unearned-income pair, which sets closed and toggles layoutUnEarned. Any other value
 * drives the earned-income pair, which sets ready and toggles both layoutEarned and
 * btnAddNewIncome.
 */
package app.demandresponse;

import android.view.View;
import android.widget.RadioGroup;

import app.layout.ChartBinding;

import com.pelnelio.intellismart.mgvcl.R;

public final class IncomeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int incomeType;
    public final EnergyAssistanceFormFragment form;
    public final ChartBinding views;

    public IncomeRadioListener(EnergyAssistanceFormFragment form, ChartBinding views, int incomeType) {
        this.incomeType = incomeType;
        this.form = form;
        this.views = views;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.incomeType) {
            case 0:
                EnergyAssistanceFormFragment formFragment = this.form;
                ChartBinding chartBinding = this.views;
                // Any checked id besides the two expected ones changes neither the flag nor any
                // visibility.
                if (checkedId == R.id.radioUnEarnedIncomeYes) {
                    // The flag and the visibility change together, so the state matches what is
                    // shown; GONE also removes the layout's space rather than only hiding it.
                    formFragment.formState.closed = true;
                    chartBinding.layoutUnEarned.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioUnEarnedIncomeNo) {
                    formFragment.formState.closed = false;
                    chartBinding.layoutUnEarned.setVisibility(View.GONE);
                }
                break;
            default:
                EnergyAssistanceFormFragment form = this.form;
                ChartBinding views = this.views;
                if (checkedId == R.id.radioEarnedIncomeYes) {
                    form.formState.ready = true;
                    views.layoutEarned.setVisibility(View.VISIBLE);
                    views.btnAddNewIncome.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioEarnedIncomeNo) {
                    form.formState.ready = false;
                    views.layoutEarned.setVisibility(View.GONE);
                    views.btnAddNewIncome.setVisibility(View.GONE);
                }
                break;
        }
    }
}
