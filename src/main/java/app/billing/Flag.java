/*
 * Holds a text string and an enabled flag that defaults to false.
 */
package app.billing;

public final class Flag {

    public String text;
    public boolean enabled;
}
