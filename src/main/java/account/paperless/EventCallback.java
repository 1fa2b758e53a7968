/*
 * Selection callback for the mailing address form. Mode 0 stores the chosen item as the address
 * type and refreshes the address fields. Any other mode stores it as the selected state and shows
 * its title in the state field.
 */
package account.paperless;

import app.chooser.ActionInterface;
import app.chooser.OptionItem;
import app.input.InputFieldController;

public final class EventCallback implements ActionInterface {
    public final MailingAddressFragment owner;
    public final int mode;

    public EventCallback(MailingAddressFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(OptionItem item) {
        switch (mode) {
            case 0:
                owner.selectedAddressType = item;
                MailingAddressFragment.refreshAddressFields(owner);
                break;

            default:
                owner.selectedState = item;
                InputFieldController controller = owner.stateField;
                // Without a state field controller, the state is still stored but its title is not
                // shown.
                if (controller != null) {
                    controller.applyText(item.getTitle());
                }
        }
    }
}
