/*
 * Permission result handler for an attachment download. On grant it asks the MessageDetailFragment
 * to download the stored URL; on denial it does nothing and shows no message.
 */
package app.message;

import app.permission.PermissionResultCallback;

public final class TagListener implements PermissionResultCallback {
    public final MessageDetailFragment fragment;
    public final String attachmentUrl;

    public TagListener(MessageDetailFragment messageDetailFragment, String str) {
        this.fragment = messageDetailFragment;
        this.attachmentUrl = str;
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onGranted() {
        int screenId = MessageDetailFragment.SCREEN_ID;
        this.fragment.downloadAttachment(this.attachmentUrl);
    }
}
