/*
 * Abstract IOException subtype whose no-argument constructor sets no message or cause.
 */
package app.loader;

import java.io.IOException;

public abstract class DecodeException extends IOException {
    public DecodeException() {
    }
}
