/*
 * Subclass of k3_2 that declares no members of its own.
 */
package registration;

import com.google.android.gms.internal.measurement.k3_2;

public final class MobileStateHandler extends k3_2 {
}
