/*
 * Applies a choice from an option list to the energy assistance fragment. The index fixed at
 * construction picks the slot: 0 income, 1 bill, and any other value household size. Each branch
 * first stores the OptionItem on the fragment. Only when the matching picker exists does it then
 * show the item's label in that picker. A missing picker still leaves the stored choice in place,
 * just without a display update.
 */
package app.demandresponse;

import app.chooser.ActionInterface;
import app.chooser.OptionItem;
import app.input.InputFieldController;

public final class ResultCallback implements ActionInterface {
    public final int index;

    public ResultCallback(EnergyAssistanceFragment energyAssistanceFragment, int index) {
        this.index = index;
        this.host = energyAssistanceFragment;
    }
    public final EnergyAssistanceFragment host;

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        switch (this.index) {
            case 0:
                host.incomeOptions = optionItem;
                InputFieldController incomePicker = host.incomePicker;
                if (incomePicker != null) {
            incomePicker.setTextValue(optionItem.label());
        }
                break;

            case 1:

                host.billOptions = optionItem;
                EnergyAssistanceFragment fragment = this.host;

                InputFieldController input = fragment.billPicker;
                if (input != null) {
                    String label = optionItem.label();
                    input.setTextValue(label);
                }
                break;

            default:

                EnergyAssistanceFragment target = host;

                target.householdSizeOptions = optionItem;
                InputFieldController householdSizePicker = target.householdSizePicker;
                if (householdSizePicker != null) {
            householdSizePicker.setTextValue(optionItem.label());
        }
                break;
        }
    }
}
