package app.message;

import attachment.AttachmentOwner;

/**
 * Stores a target and a kind only; adds no behavior here.
 */
public final class KeyedCallback implements AttachmentOwner {
    public final int kind;
    public final Object target;

    public KeyedCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
