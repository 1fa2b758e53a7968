/*
 * Keeps a final reference to the AttachmentSheet given at construction.
 */
package app.message;

public final class FragmentHolder {
    public final AttachmentSheet fragment;

    public FragmentHolder(AttachmentSheet attachmentSheet) {
        this.fragment = attachmentSheet;
    }
}
