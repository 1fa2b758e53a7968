/*
 * Holds one mutable string, with no logic of its own.
 */
package app.billing5;

public final class TextHolder {
	public String text;
}
