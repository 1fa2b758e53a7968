/*
 * Pairs a text string with an int code; they default to null and 0.
 */
package app.form;

public final class KeyValue {
    public String text;
    public int code;
}
