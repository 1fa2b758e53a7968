/*
 * Holds five static lists of integer codes. Each is a new ArrayList built from the result of
 * k3_2.x on a fixed Integer array, so every caller shares one mutable list per category.
 */
package app.data.models;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;

public abstract class StatusCodes {
    public static final ArrayList rebateCodes = new ArrayList<>(k3_2.x(new Integer[]{Integer.valueOf(1202), Integer.valueOf(1203), Integer.valueOf(1205), Integer.valueOf(1204), Integer.valueOf(1206), Integer.valueOf(2598), Integer.valueOf(1208)}));
    public static final ArrayList programCodes = new ArrayList<>(k3_2.x(new Integer[]{Integer.valueOf(2602), Integer.valueOf(2603), Integer.valueOf(2606), Integer.valueOf(2605), Integer.valueOf(1219), Integer.valueOf(1218), Integer.valueOf(2568)}));
    public static final ArrayList tipCodes = new ArrayList<>(k3_2.x(new Integer[]{Integer.valueOf(1775), Integer.valueOf(1777), Integer.valueOf(1776), Integer.valueOf(1779), Integer.valueOf(1778), Integer.valueOf(1781), Integer.valueOf(2581)}));
    public static final ArrayList surveyCodes = new ArrayList<>(k3_2.x(new Integer[]{Integer.valueOf(1789), Integer.valueOf(1790), Integer.valueOf(1791), Integer.valueOf(1792), Integer.valueOf(1793), Integer.valueOf(1794), Integer.valueOf(2582)}));
    /**
     * These three codes also close programCodes, so a code can belong to more than one list at
     * once.
     */
    public static final ArrayList educationCodes = new ArrayList<>(k3_2.x(new Integer[]{Integer.valueOf(1219), Integer.valueOf(1218), Integer.valueOf(2568)}));


}
