/*
 * Static table sized by EnumOrdinals.ordinalsFor(8). Ordinals 0, 2, 1, 3, 5 and 4 receive labels 1
 * to 6 in that order, and other slots stay 0. Fewer than six slots would fail class
 * initialization.
 */
package http;

import util.EnumOrdinals;

// Maps enum ordinals to the case labels of a switch.
public abstract class EightStateSwitchMap {
    public static final int[] mapping = new int[EnumOrdinals.ordinalsFor(8).length];

    static {
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[4] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
