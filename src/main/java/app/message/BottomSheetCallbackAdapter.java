/*
 * Watches drag and state changes of a bottom sheet so that a sheet dragged partway down from
 * expanded can be held open. Kind 0 casts the sheet to AttachmentSheet and any other kind casts it
 * to MessageComposeSheet, so a mismatched pair throws ClassCastException on the first callback.
 * onStateChanged records the last settled state on the sheet, and onSlide reads that value. Only a
 * sheet whose recorded state is expanded (3) is snapped back to expanded, and swiping is then
 * turned off.
 */
package app.message;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import app.ui.AccountSelectedCallback;
import app.ui.util.UiExtensionsKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior;

public final class BottomSheetCallbackAdapter extends BottomSheetCallback {
    public final int kind;
    public final AccountSelectedCallback sheet;

    public BottomSheetCallbackAdapter(AccountSelectedCallback sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onSlide(View view, float f) {
        switch (this.kind) {
            case 0:
                // Slide offset runs from 0 when collapsed to 1 when expanded. Only the open
                // interval acts, so 0.6 triggers while 0.5 and 0.85 do not.
                if (f > 0.5f && f < 0.85f) {
                    AttachmentSheet current = (AttachmentSheet) this.sheet;
                    // Acts only when this sheet is not flagged expanded, last settled expanded and
                    // has a callback; otherwise the drag goes on untouched.
                    if (!current.expanded && current.peekHeight == 3 && current.callback != null) {
                        // The shared static filter sheet is collapsed and flagged expanded, so the
                        // check above skips it on its own later slides.
                        AttachmentSheet attachmentSheet = NotificationInboxFragment.emailFilterSheet;
                        if (attachmentSheet != null) {
                            attachmentSheet.expanded = true;
                            attachmentSheet.behavior.setState(4);
                        }
                        AttachmentSheet target = (AttachmentSheet) this.sheet;
                        BottomSheetBehavior bottomSheetBehavior = target.behavior;
                        bottomSheetBehavior.setState(3);
                        // Only AutoCloseBottomSheetBehavior can have swiping turned off; other
                        // behavior types are just re-expanded.
                        if (bottomSheetBehavior instanceof AutoCloseBottomSheetBehavior) {
                            ((AutoCloseBottomSheetBehavior) bottomSheetBehavior).swipeEnabled = false;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (f > 0.5f && f < 0.85f) {
                    MessageComposeSheet composeSheet = (MessageComposeSheet) this.sheet;
                    // A dirty sheet, or one without a listener, drags freely. A clean sheet that
                    // last settled expanded shows the confirmation dialog and is held expanded.
                    if (!composeSheet.dirty && composeSheet.lastState == 3) {
                        AttachmentController attachmentController = composeSheet.listener;
                        if (attachmentController != null) {
                            attachmentController.showConfirmDialog();
                            MessageComposeSheet target = (MessageComposeSheet) this.sheet;
                            BottomSheetBehavior bottomSheetBehavior2 = target.behavior;
                            bottomSheetBehavior2.setState(3);
                            if (bottomSheetBehavior2 instanceof AutoCloseBottomSheetBehavior) {
                                ((AutoCloseBottomSheetBehavior) bottomSheetBehavior2).swipeEnabled = false;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 0:
                // Dragging and settling states are ignored, so this method only ever stores 3
                // (expanded) or 4 (collapsed), and a collapse also hides the keyboard.
                if (i == 3 || i == 4) {
                    AttachmentSheet current = (AttachmentSheet) this.sheet;
                    current.peekHeight = i;
                    if (i == 4) {
                        UiExtensionsKt.hideKeyboard(current.bottomSheetView);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (i == 3 || i == 4) {
                    MessageComposeSheet composeSheet = (MessageComposeSheet) this.sheet;
                    composeSheet.lastState = i;
                    if (i == 4) {
                        UiExtensionsKt.hideKeyboard(composeSheet.sheetView);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
