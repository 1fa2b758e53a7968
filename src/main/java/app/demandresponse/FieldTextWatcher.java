/*
 * Mirrors typed text from one field of an EnergyAssistanceFormFragment into a FlagState held by
 * that fragment's formState. The int chosen at construction picks the target: 0 writes stateOne, 1
 * writes stateTwo and any other value writes pending. Only onTextChanged does work, replacing the
 * stored text with the field's whole current contents on each change; the other two callbacks are
 * empty.
 */
package app.demandresponse;

import android.text.Editable;
import android.text.TextWatcher;

import app.efficiency.report.FlagState;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Selects the target state; every value other than 0 and 1 falls to the pending branch.
     */
    public final int field;
    public final EnergyAssistanceFormFragment form;

    public FieldTextWatcher(EnergyAssistanceFormFragment form, int field) {
        this.field = field;
        this.form = form;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EnergyAssistanceFormFragment formFragment;
        switch (this.field) {
            case 0:
                // Default used when the sequence is null, so the stored text becomes an empty
                // string rather than null.
                String str = "";
                formFragment = this.form;
                // formState.stateOne must hold a FlagState, or this cast throws
                // ClassCastException.
                FlagState flagState = (FlagState) formFragment.formState.stateOne;
                if (charSequence != null) {
                    String strValueOf = charSequence.toString();
                    if (strValueOf != null) {
                        str = strValueOf;
                    }
                    // getClass() dereferences the state, so a null state fails here with a
                    // NullPointerException before anything is written.
                    flagState.getClass();
                    // The full text replaces the old value: typing 12 and then 3 stores "12", then
                    // "123", never an appended string.
                    flagState.text = str;
                } else {
                    flagState.getClass();
                    flagState.text = str;
                }
                break;
            case 1:
                String str2 = "";
                formFragment = this.form;
                FlagState flagState2 = (FlagState) formFragment.formState.stateTwo;
                if (charSequence != null) {
                    String strValueOf2 = charSequence.toString();
                    if (strValueOf2 != null) {
                        str2 = strValueOf2;
                    }
                    flagState2.getClass();
                    flagState2.text = str2;
                } else {
                    flagState2.getClass();
                    flagState2.text = str2;
                }
                break;
            default:
                String str3 = "";
                formFragment = this.form;
                FlagState flagState3 = (FlagState) formFragment.formState.pending;
                if (charSequence != null) {
                    String strValueOf3 = charSequence.toString();
                    if (strValueOf3 != null) {
                        str3 = strValueOf3;
                    }
                    flagState3.getClass();
                    flagState3.text = str3;
                } else {
                    flagState3.getClass();
                    flagState3.text = str3;
                }
                break;
        }
    }
}
