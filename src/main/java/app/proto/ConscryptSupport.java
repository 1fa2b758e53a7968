/*
 * Reports whether Conscrypt use is switched on, from ConscryptState's flag, and whether the loaded
 * Conscrypt library is recent enough.
 */
package app.proto;

import org.conscrypt.Conscrypt;

public abstract class ConscryptSupport {
    public static boolean isEnabled() {
        return ConscryptState.enabled;
    }

    // True when the installed Conscrypt is version 2.1.0 or newer.
    public static boolean isSupportedVersion() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() != 2) {
            return version.major() > 2;
        }
        // Major 2 falls through to compare minor, then patch.
        if (version.minor() != 1) {
            return version.minor() > 1;
        }
        return version.patch() >= 0;
    }
}
