/*
 * Mutable message, code, tag and count holder. One static CryptoJsonHelper is created at class
 * load and shared by all instances.
 */
package app.model;

import app.billing5.CryptoJsonHelper;

public final class ValueHolder {
    public static final CryptoJsonHelper sharedInstance = new CryptoJsonHelper();

    public String message;

    public int code;
    public String tag;
    public int count;
}
