/*
 * Two public String fields, both starting as empty strings, not null.
 */
package app.model;

public final class StringPair {
    public String value = "";

    public String name = "";
}
