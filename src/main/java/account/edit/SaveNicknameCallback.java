/*
 * Items listener that closes the nickname dialog when items are cleared; the items-loaded callback
 * does nothing. With action 0 it only dismisses. Any other action first records a save-button
 * tracking event carrying the primary field's raw text, then dismisses.
 */
package account.edit;

import java.util.ArrayList;

import app.input.InputFieldController;
import app.ui.BaseDialogFragment;
import app.ui.util.UiExtensionsKt;
import password.ItemsListener;

public final class SaveNicknameCallback implements ItemsListener {
    public final SingleTextFieldDialog target;
    public final int action;

    public SaveNicknameCallback(SingleTextFieldDialog target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onItemsLoaded(ArrayList items) {
    }

    @Override
    public final void onItemsCleared(ArrayList items) {
        switch (action) {
            case 0:
                target.dismissDialog();
                break;

            default:
                // With no controller, null goes to orEmpty and getRawText is never called.
                InputFieldController inputController = target.primaryField;
                BaseDialogFragment.trackDialogEvent(
                        target,
                        "Account",
                        "Account Information",
                        "Click_SaveButton_SaveNickname",
                        "ACC_01_03_89",
                        UiExtensionsKt.orEmpty(inputController != null ? inputController.getRawText() : null),
                        32);

                // The tracking event is sent before this call, so the field text is read while the
                // dialog is still open.
                target.dismissDialog();
                break;

        }
    }
}
