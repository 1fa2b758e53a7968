/*
 * Six public String fields with no constructor, so each starts null.
 */
package app.form;

public final class FormLabels {
    public String title;
    public String subtitle;
    public String caption;
    public String unit;
    public String hint;
    public String note;
}
