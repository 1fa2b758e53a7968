/*
 * Items listener that closes the email text field dialog once items are cleared; the items-loaded
 * callback does nothing.
 */
package account.edit;

import java.util.ArrayList;

import password.ItemsListener;

public final class RefreshCallback implements ItemsListener {
    public final EmailTextFieldDialogFragment target;
    public final int action;

    public RefreshCallback(EmailTextFieldDialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onItemsLoaded(ArrayList items) {
    }

    @Override
    public final void onItemsCleared(ArrayList items) {
        // Action 0 and every other value take the same path, so each one dismisses the dialog.
        switch (action) {
            case 0:
                this.target.dismissDialog();
                break;

            default:
                this.target.dismissDialog();
        }
    }
}
