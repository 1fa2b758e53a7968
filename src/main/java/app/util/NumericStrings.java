/*
 * Parses a string to a Double, returning null when ClickAction.INSTANCE.isNumeric rejects it or
 * Double.parseDouble throws NumberFormatException.
 */
package app.util;

public abstract class NumericStrings extends NumericBase {
    public static Double parseDoubleOrNull(String str) {
        Double value = null;
        try {
            if (ClickAction.INSTANCE.isNumeric(str)) {
                value = Double.parseDouble(str);
            }
            return value;
        } catch (NumberFormatException unused) {
            return null;
        }
    }
}
