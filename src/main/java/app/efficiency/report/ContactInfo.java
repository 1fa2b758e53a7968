/*
 * Serializable record of a contact's id, name, email and phone, all strings.
 */
package app.efficiency.report;

import java.io.Serializable;

public final class ContactInfo implements Serializable {
    public String id;
    public String name;
    public String email;
    public String phone;
}
