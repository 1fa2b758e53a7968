/*
 * Reacts to item list events for a bank detail fragment: loading does nothing, while clearing
 * always asks the owner to fetch the routing number.
 */
package app.payment2;

import java.util.ArrayList;

import password.ItemsListener;

public final class RefreshListener implements ItemsListener {

    public final int mode;
    public final BankDetailFragment owner;
    public RefreshListener(BankDetailFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemsLoaded(ArrayList items) {
    }

    @Override
    public void onItemsCleared(ArrayList items) {
        // Both branches make the same call, so mode does not change the outcome.
        switch (mode) {
            case 0:
                int noAction = BankDetailFragment.NO_ACTION;
                owner.fetchRoutingNumber();
                break;
            default:
                int noActionDefault = BankDetailFragment.NO_ACTION;
                owner.fetchRoutingNumber();
                break;
        }
    }
}
