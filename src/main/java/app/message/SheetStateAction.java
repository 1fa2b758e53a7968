/*
 * Completion callback that settles a bottom sheet. Kind 0 treats the sheet as an AttachmentSheet
 * and any other kind as a MessageComposeSheet, using the same guards as
 * BottomSheetCallbackAdapter's slide handling.
 */
package app.message;

import app.ui.AccountSelectedCallback;
import nav.Callback;

public final class SheetStateAction implements Callback {
    public final int kind;
    public final AccountSelectedCallback sheet;

    public SheetStateAction(AccountSelectedCallback sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onDone() {
        switch (this.kind) {
            case 0:
                AttachmentSheet current = (AttachmentSheet) this.sheet;
                // With a callback set, only the shared static filter sheet is collapsed and
                // flagged expanded, and this sheet keeps its state; without a callback, this sheet
                // collapses.
                if (current.callback != null) {
                    AttachmentSheet attachmentSheet = NotificationInboxFragment.emailFilterSheet;
                    if (attachmentSheet != null) {
                        attachmentSheet.expanded = true;
                        attachmentSheet.behavior.setState(4);
                        return;
                    }
                    return;
                }
                current.behavior.setState(4);
                return;
            default:
                MessageComposeSheet messageComposeSheet = (MessageComposeSheet) this.sheet;
                AttachmentController attachmentController = messageComposeSheet.listener;
                // A listener shows the confirmation dialog in place of a collapse; the sheet
                // collapses only when no listener is set.
                if (attachmentController != null) {
                    attachmentController.showConfirmDialog();
                    return;
                } else {
                    messageComposeSheet.behavior.setState(4);
                    return;
                }
        }
    }
}
