/*
 * Holds a name, an email and a phone, each starting as an empty string, so a fresh instance holds
 * no nulls.
 */
package app.form;

public final class FormContact {
    public String name;
    public String email;
    public String phone;

    public FormContact() {
        this.name = "";
        this.email = "";
        this.phone = "";
    }
}
