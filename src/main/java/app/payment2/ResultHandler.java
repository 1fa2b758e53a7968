/*
 * Stores a picked option on a bank detail fragment, as the account type when mode is 0 and as the
 * ownership type otherwise, and shows its title in the matching input.
 */
package app.payment2;

import app.chooser.ActionInterface;
import app.chooser.OptionItem;
import app.chooser.OptionItem2;

public final class ResultHandler implements ActionInterface {

    public final int mode;
    public final BankDetailFragment owner;
    public ResultHandler(BankDetailFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(OptionItem option) {
        switch (mode) {
            case 0:
                // The option must be an OptionItem2 or the cast throws; a null title shows as
                // empty text, and a missing input still keeps the selection.
                owner.selectedAccountType=(OptionItem2) option;
                if (owner.accountTypeInput != null) owner.accountTypeInput.applyText(owner.selectedAccountType.getTitle()==null?"":owner.selectedAccountType.getTitle());
                break;
            default:
                owner.selectedOwnership=(OptionItem2) option;
                if (owner.ownershipTypeInput != null) owner.ownershipTypeInput.applyText(owner.selectedOwnership.getTitle()==null?"":owner.selectedOwnership.getTitle());
                break;
        }
    }
}
