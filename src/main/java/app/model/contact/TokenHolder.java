/*
 * Mutable holder for a single public token string, null until assigned.
 */
package app.model.contact;

public final class TokenHolder
{
    public String token;
}
