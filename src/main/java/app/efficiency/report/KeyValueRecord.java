/*
 * One string key and its string value, both null until set.
 */
package app.efficiency.report;

public final class KeyValueRecord {
    public String key;
    public String value;
}
