/*
 * Maps powers of a thousand, from 1E3 to 1E18, to the suffixes K to E in a sorted TreeMap; for
 * example, SUFFIXES.floorEntry(1500.0) gives the pair 1E3 and K.
 */
package app.ui.util;

import java.util.TreeMap;

public abstract class NumberSuffixes {
    public static final TreeMap<Double, String> SUFFIXES;
    public static final String KILO = "K";
    public static final String MEGA = "M";
    public static final String GIGA = "G";
    public static final String TERA = "T";
    public static final String PETA = "P";
    public static final String EXA = "E";

    static {
        SUFFIXES = new TreeMap<>();
        SUFFIXES.put(1E3, "K");
        SUFFIXES.put(1E6, "M");
        SUFFIXES.put(1E9, "G");
        SUFFIXES.put(1E12, "T");
        SUFFIXES.put(1E15, "P");
        SUFFIXES.put(1E18, "E");
    }
}
