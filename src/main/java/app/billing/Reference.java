/*
 * Holds a single token string, which is null until set.
 */
package app.billing;

public final class Reference {

    public String token;
}
