/*
 * Builds, once at class load, a table from ActionType ordinals to switch labels numbered from 1.
 */
package app.payment2;

import app.card.ActionType;

/**
 * Maps {@link ActionType} ordinals to switch case labels.
 */
public abstract class ActionTypeMap {
    public static final int[] $SwitchMap$enums$ActionType;

    static {
        // Sized to the enum's constant count; ordinals 0 to 5 get labels 1 to 6, for example
        // ordinal 2 maps to 3, and any further entries stay 0.
        int[] ordinals = new int[ActionType.values().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$enums$ActionType = ordinals;
    }
}
