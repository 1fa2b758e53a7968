/*
 * Copies text typed into one of three fields of an EnergyAssistanceFormTwoFragment into a
 * FlagState from its formState. The field value fixed at construction picks the target: 0 writes
 * getD(), 1 writes getE() and any other value writes getF(). onTextChanged replaces the stored
 * text with the field's full current text on each change; beforeTextChanged and afterTextChanged
 * do nothing.
 */
package app.demandresponse;

import android.text.Editable;
import android.text.TextWatcher;

import app.efficiency.report.FlagState;

public final class InputTextWatcher implements TextWatcher {
    /**
     * Chooses the target state; every value other than 0 and 1 goes to getF().
     */
    public final int field;
    public final EnergyAssistanceFormTwoFragment form;

    public InputTextWatcher(EnergyAssistanceFormTwoFragment form, int field) {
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
        EnergyAssistanceFormTwoFragment formTwoFragment;
        switch (this.field) {
            case 0:
                formTwoFragment = this.form;
                // The getter's result must be a FlagState, or the cast throws ClassCastException.
                FlagState flagState = (FlagState) formTwoFragment.formState.getD();
                // The empty default covers a null sequence, so text stored by this watcher is
                // never null.
                String str = "";

                if(charSequence != null) {
                    String checkedCharSeq = charSequence.toString();
                    if(checkedCharSeq != null) {
                        str = checkedCharSeq;
                    }
                    // Touching the state through getClass() makes a null state throw before the
                    // write.
                    flagState.getClass();
                    // onTextChanged receives the whole text, so typing a and then b stores "a",
                    // then "ab".
                    flagState.text = str;
                } else {
                    flagState.getClass();
                    flagState.text = str;
                }
                break;
            case 1:
                formTwoFragment = this.form;
                FlagState flagState2 = (FlagState) formTwoFragment.formState.getE();

                String str2 = "";

                if(charSequence != null) {
                    String checkedCharSeq = charSequence.toString();
                    if(checkedCharSeq != null) {
                        str2 = checkedCharSeq;
                    }
                    flagState2.getClass();
                    flagState2.text = str2;
                } else {
                    flagState2.getClass();
                    flagState2.text = str2;
                }
                break;
            default:
                formTwoFragment = this.form;
                FlagState flagState3 = (FlagState) formTwoFragment.formState.getF();

                String str3 = "";

                if(charSequence != null) {
                    String checkedCharSeq = charSequence.toString();
                    if(checkedCharSeq != null) {
                        str3 = checkedCharSeq;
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
