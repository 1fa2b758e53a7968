/*
 * A final class that adds nothing to what it inherits from k3_2.
 */
package adapterdelegates;

import com.google.android.gms.internal.measurement.k3_2;

public final class UserResponse extends k3_2 {
}
