/*
 * Holds two static int arrays of ids: colorAttrIds with thirteen entries and sizeAttrIds with ten.
 */
package app.theme;

public abstract class ColorAttrs {
    public static final int[] colorAttrIds = {2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969686,
            2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130970087};
    public static final int[] sizeAttrIds = {2130970118, 2130970119, 2130970120, 2130970121, 2130970122, 2130970123,
            2130970124, 2130970125, 2130970126, 2130970127};
}
