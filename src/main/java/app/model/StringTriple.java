/*
 * Three public String fields, each starting as an empty string, not null.
 */
package app.model;

public final class StringTriple {
    public String footer = "";

    public String body = "";

    public String first = "";
}
