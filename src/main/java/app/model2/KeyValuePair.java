/*
 * Mutable pair of key and value strings, both null until assigned.
 */
package app.model2;

public final class KeyValuePair {
    public String key;
    public String value;
}
