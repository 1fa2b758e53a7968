package efficiencydelegate;

import com.google.android.gms.internal.measurement.k3_2;

/**
 * Module type of the enlisted tip rows; only the type itself sets it apart from k3_2.
 */
public final class EnlistedTipModule extends k3_2 {
}
