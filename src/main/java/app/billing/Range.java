/*
 * Holds start and end strings, both null until set.
 */
package app.billing;

public final class Range {

    public String start;
    public String end;
}
