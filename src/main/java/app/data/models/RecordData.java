/*
 * Plain mutable record of a count, date, id, name and summary.
 */
package app.data.models;

public final class RecordData {
    public int count;
    public String date;
    public int id;
    public String name;
    public String summary;
}
