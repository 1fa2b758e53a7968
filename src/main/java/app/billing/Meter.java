/*
 * Holds a single name string, which is null until set.
 */
package app.billing;

public final class Meter {

    public String name;
}
