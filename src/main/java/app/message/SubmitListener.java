/*
 * Runs when a compose sheet is submitted. It checks the sheet's attachments against size and URL
 * limits and shows a localized alert in the sheet's activity on failure. When the checks pass, it
 * hands the editor's raw text and the full attachment list to the AttachmentController for upload.
 * onItemsLoaded does nothing.
 */
package app.message;

import android.app.Activity;

import app.ui.util.AppUtils;
import app.cache.sync.LabelHelper;
import app.input.InputFieldController;
import app.ui.util.AlertDialogViews;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;
import java.util.HashSet;

import password.ItemsListener;

public final class SubmitListener implements ItemsListener {
    /**
     * Source of the attachment list, the editor text and the activity used for alerts.
     */
    public final MessageComposeSheet sheet;
    public final AttachmentController controller;

    public SubmitListener(MessageComposeSheet messageComposeSheet, AttachmentController attachmentController) {
        this.sheet = messageComposeSheet;
        this.controller = attachmentController;
    }

    /**
     * Only the first attachment is checked, and the checks run in this order. A size above
     * 5000000 bytes shows the exceed-limit alert. Otherwise a URL longer than 200 characters shows the
     * max-length alert, so 200 passes and 201 is blocked. An empty list skips the checks. With a
     * null controller, nothing is uploaded and no alert appears.
     */
    @Override
    public final void onItemsCleared(ArrayList arrayList) {
        // The list argument is not read; every check and the upload use the sheet's own
        // attachments field.
        MessageComposeSheet messageComposeSheet = this.sheet;
        if (messageComposeSheet.attachments.size() > 0) {
            // getSize() is compared as a float against 5000000.0f, so a size of exactly 5000000
            // passes on to the URL check.
            if (messageComposeSheet.attachments.get(0).getSize() > 5000000.0f) {
                AppUtils appUtils = AlertDialogViews.DEFAULT_CONFIG;
                HashSet set = LabelHelper.mlPasswordKeys;
                String resourceLabel = LabelHelper.getResourceLabel(R.string.ML_SERVICES_Txt_ExceedLimit);
                Activity activity = messageComposeSheet.activity;
                // Both alerts pass the same argument list apart from the message label, so they
                // differ only in their text.
                AppUtils.showAlertDialog(appUtils, resourceLabel, activity, null, false, null, null, null, null, null, null, 0, 0, 0, 0, 0, 524284);
            } else if (messageComposeSheet.attachments.get(0).url.length() > 200) {
                AppUtils appUtils3 = AlertDialogViews.DEFAULT_CONFIG;
                HashSet set2 = LabelHelper.mlPasswordKeys;
                String resourceLabel2 = LabelHelper.getResourceLabel(R.string.ML_Attachment_Max_Length);
                Activity activity2 = messageComposeSheet.activity;
                AppUtils.showAlertDialog(appUtils3, resourceLabel2, activity2, null, false, null, null, null, null, null, null, 0, 0, 0, 0, 0, 524284);
            } else {
                AttachmentController attachmentController = this.controller;
                if (attachmentController != null) {
                    InputFieldController editor = messageComposeSheet.editor;
                    attachmentController.startUpload(editor.getRawText(), messageComposeSheet.attachments);
                }
            }
        } else {
            // With no attachments, the text goes straight to startUpload together with the empty
            // list.
            AttachmentController attachmentController2 = this.controller;
            if (attachmentController2 != null) {
                InputFieldController editor2 = messageComposeSheet.editor;
                attachmentController2.startUpload(editor2.getRawText(), messageComposeSheet.attachments);
            }
        }
    }

    @Override
    public final void onItemsLoaded(ArrayList arrayList) {
    }
}
