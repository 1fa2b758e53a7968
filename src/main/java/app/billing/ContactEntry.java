/*
 * Plain holder for a contact's type, name, number and note strings.
 */
package app.billing;

public final class ContactEntry {

    public String type;
    public String name;
    public String number;
    public String note;
}
