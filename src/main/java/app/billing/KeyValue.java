/*
 * Plain holder for one key string and its value string.
 */
package app.billing;

public final class KeyValue {

    public String value;
    public String key;
}
