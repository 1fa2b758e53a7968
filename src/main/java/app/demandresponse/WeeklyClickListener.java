/*
 * Click handler that sets an EnergyAssistanceFormFragment's frequency to the localized ML_Weekly
 * label, both in the picker and in formState.lock.
 */
package app.demandresponse;

import android.view.View;

import app.cache.sync.LabelHelper;
import app.efficiency.report.FlagState;
import app.input.InputFieldController;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.HashSet;

public final class WeeklyClickListener implements View.OnClickListener {
    public final EnergyAssistanceFormFragment form;

    public WeeklyClickListener(EnergyAssistanceFormFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        EnergyAssistanceFormFragment form = this.form;
        InputFieldController fieldController = form.frequencyPicker;
        // The picker may be null, in which case only the stored state is updated.
        if (fieldController != null) {
            HashSet mlPasswordKeys = LabelHelper.mlPasswordKeys;
            fieldController.applyText(LabelHelper.getResourceLabel(R.string.ML_Weekly));
        }
        // Runs whether or not a picker exists. formState.lock must hold a FlagState, and
        // getClass() makes a null state throw before the write.
        FlagState flagState = (FlagState) form.formState.lock;
        HashSet mlPasswordKeys = LabelHelper.mlPasswordKeys;
        String resourceLabel = LabelHelper.getResourceLabel(R.string.ML_Weekly);
        flagState.getClass();
        flagState.text = resourceLabel;
    }

}
