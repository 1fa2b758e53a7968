/*
 * Plain holder of four public String fields, all starting as null.
 */
package app.model;

public final class InfoRecord {
    public String title;

    public String url;

    public String subtitle;

    public String description;
}
