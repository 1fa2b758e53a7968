/*
 * Holds a constant array of ten consecutive integer IDs in ascending order.
 */
package ui.theme;

public abstract class ThemeAttributes {
	public static final int[] attributeIds = new int[]{
			2130969431,
			2130969432,
			2130969433,
			2130969434,
			2130969435,
			2130969436,
			2130969437,
			2130969438,
			2130969439,
			2130969440
	};
}
