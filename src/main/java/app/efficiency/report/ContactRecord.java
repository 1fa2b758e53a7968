/*
 * Plain record of a contact's email and first and last names.
 */
package app.efficiency.report;

public final class ContactRecord {
    public String email;
    public String first;
    public String last;
}
