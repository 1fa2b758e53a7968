/*
 * Permission callback for the attachment viewer. It keeps the activity, file name and URL given at
 * construction. When permission is granted, it passes that file name and URL to the activity's
 * openAttachment; a denial opens nothing.
 */
package account.edit;

import com.pelnelio.scm.module.common.view.AttachmentViewerActivity;

import app.permission.PermissionResultCallback;

// ─── Permission request action for opening attachment from viewer ─────────────

public final class AttachmentOpenAction implements PermissionResultCallback {
    public final String fileName;
    public final String url;
    public final AttachmentViewerActivity activity;

    public AttachmentOpenAction(AttachmentViewerActivity activity, String fileName, String url) {
        this.activity = activity;
        this.fileName = fileName;
        this.url      = url;
    }

    @Override
    public final void onGranted() {
        activity.openAttachment(fileName, url);
    }

    @Override
    public final void onDenied() {
        // No action
    }
}
