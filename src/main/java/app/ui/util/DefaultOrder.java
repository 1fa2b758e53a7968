/*
 * Holds a shared list that is built once, at class load, by passing the values 2 and 1 to k3_2.m.
 */
package app.ui.util;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

public abstract class DefaultOrder {
    public static final ArrayList DEFAULT_ORDER;

    static {
        Integer[] values = {2, 1};
        DEFAULT_ORDER = k3_2.m(values);
    }
}
