/*
 * Holds an integer status and a message string.
 */
package app.billing;

public final class Notice {

    public int status;
    public String message;
}
