/*
 * Pairs an arbitrary object with an integer kind, exposed as final fields, as an AttachmentOwner.
 */
package app.message;

import app.attachment.AttachmentOwner;

public final class KeyedCallback implements AttachmentOwner {
    public final int kind;
    public final Object value;

    public KeyedCallback(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }
}
