package app.billing;

/**
 * Holds a single code string, null until assigned.
 */
public final class Token {

    public String code;

    /** The message the level pay answer carries. */
    public String message;
}
