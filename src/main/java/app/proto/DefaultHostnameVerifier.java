/*
 * Provides one shared ConscryptHostnameVerifier through the static INSTANCE.
 */
package app.proto;

import org.conscrypt.ConscryptHostnameVerifier;

public final class DefaultHostnameVerifier implements ConscryptHostnameVerifier {
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();
}
