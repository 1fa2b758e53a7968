/*
 * Passes an option chosen in a chooser back to PaymentPlanStepOneFragment. Depending on the case
 * index, the option is stored as the duration or the frequency, and then the fragment's fields are
 * refreshed.
 */
package app.billing2;

import app.chooser.ActionInterface;
import app.chooser.OptionItem;
import app.chooser.OptionItem2;

public final class ValueListener implements ActionInterface {
    public final int caseIndex;
    public final PaymentPlanStepOneFragment owner;

    public ValueListener(PaymentPlanStepOneFragment owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        // Index 0 sets the duration. Any other index sets the frequency and clears the duration,
        // so a duration picked earlier no longer stays selected.
        switch (caseIndex) {
            case 0:
                // The cast needs an OptionItem2; any other OptionItem subtype throws
                // ClassCastException.
                this.owner.selectedDuration = (OptionItem2) optionItem;
                this.owner.refreshFields();
                break;
            default:
                this.owner.selectedDuration = null;
                this.owner.selectedFrequency = (OptionItem2) optionItem;
                this.owner.refreshFields();
                break;
        }
    }
}
