/*
 * Records Yes or No answers from three radio groups of an EnergyAssistanceFormTwoFragment into
 * FlagState objects in its formState. kind picks the group: 0 handles the subsidized-housing pair
 * and writes getG(), and 1 handles the low-income-assistance pair and writes getH(). Any other
 * value handles the residential-health pair and writes getI(). The literal strings "Yes" and "No"
 * are what get stored.
 */
package app.demandresponse;

import android.widget.RadioGroup;

import app.efficiency.report.FlagState;

import com.pelnelio.intellismart.mgvcl.R;

public final class HousingRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Fixed at construction; selects which pair of radio ids is tested and which state is written.
     */
    public final int kind;
    public final EnergyAssistanceFormTwoFragment form;

    public HousingRadioListener(EnergyAssistanceFormTwoFragment form, int kind) {
        this.kind = kind;
        this.form = form;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        EnergyAssistanceFormTwoFragment form = this.form;
        switch (this.kind) {
            // A checked id outside the expected pair, such as -1 when the group is cleared,
            // matches neither test and leaves the state unchanged.
            case 0:
                if (checkedId == R.id.radioSubsidizedHousingYes) {
                    FlagState flagState = (FlagState) form.formState.getG();
                    // Dereferencing the state through getClass() makes a null FlagState fail
                    // before the write.
                    flagState.getClass();
                    flagState.text = "Yes";
                } else if (checkedId == R.id.radioSubsidizedHousingNo) {
                    FlagState flagState2 = (FlagState) form.formState.getG();
                    flagState2.getClass();
                    flagState2.text = "No";
                }
                break;
            case 1:
                if (checkedId == R.id.radioLowIncomeAssistanceYes) {
                    FlagState flagState3 = (FlagState) form.formState.getH();
                    flagState3.getClass();
                    flagState3.text = "Yes";
                } else if (checkedId == R.id.radioLowIncomeAssistanceNo) {
                    FlagState flagState4 = (FlagState) form.formState.getH();
                    flagState4.getClass();
                    flagState4.text = "No";
                }
                break;
            default:
                if (checkedId == R.id.radioResidentialHealthYes) {
                    FlagState flagState5 = (FlagState) form.formState.getI();
                    flagState5.getClass();
                    flagState5.text = "Yes";
                } else if (checkedId == R.id.radioResidentialHealthNo) {
                    FlagState flagState6 = (FlagState) form.formState.getI();
                    flagState6.getClass();
                    flagState6.text = "No";
                }
                break;
        }
    }
}
