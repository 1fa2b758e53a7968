/*
 * Picks a boolean by a condition, like a ternary: altFallback when condition is true, otherwise
 * fallback.
 */
package app.adapter;

import com.google.android.gms.internal.measurement.k3_2;

public final class ConditionHelper extends k3_2 {
    public static boolean select(boolean fallback, boolean altFallback, boolean condition) {
        return (condition && altFallback) || (!condition && fallback);
    }
}
