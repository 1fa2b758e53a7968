package http;

import util.EnumOrdinals;

// Maps enum ordinals to the case labels of a switch.
public abstract class TwoStateSwitchMap {
    public static final int[] mapping = new int[EnumOrdinals.ordinalsFor(2).length];

    static {
        try {
            // Ordinal 1 maps to case 1 and ordinal 0 to case 2; unset entries stay 0.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
