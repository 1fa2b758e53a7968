package app.billing;

import app.billing5.ModuleJsonFactory;

/**
 * Plain holder. DEFAULT_SIZE is one static instance shared by every caller.
 */
public final class Contact {

    public static final ModuleJsonFactory DEFAULT_SIZE = new ModuleJsonFactory(20, 0);
    public int count;
    public String label;

    /** The STATUS of the answer. */
    public int getStatus() {
        return count;
    }

    /** The Message of the answer. */
    public String getMessage() {
        return label;
    }
}
