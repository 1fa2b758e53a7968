/*
 * Builds, at class load, a table indexed by ActionType ordinal and sized to the number of
 * ActionType values, holding case numbers 1 to 6; any slot it does not set stays 0.
 */
package app.ui.util;

import app.card.ActionType;

public abstract class ActionMapping {
    // Maps ActionType ordinals to switch case indices.
    public static final int[] SWITCH_MAP;

    static {
        int[] map = new int[ActionType.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 5 takes case 2, so ordinals 1 to 4 take cases 3 to 6.
            map[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 6;
        } catch (NoSuchFieldError e) {}
        SWITCH_MAP = map;
    }
}
