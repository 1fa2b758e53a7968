/*
 * Singleton whose allowedValues list is built once at class load by passing 2, 4 and 5 to k3_2.m.
 */
package app.parcel2;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

public final class SharedConstants {
    public static final SharedConstants INSTANCE = new SharedConstants();
    public static final ArrayList allowedValues = k3_2.m(new Integer[]{2, 4, 5});
}
