/*
 * Mutable holder for four public contact strings, each null until set.
 */
package app.model.contact;

public final class ContactInfo
{
    public String name;
    public String phone;
    public String email;
    public String message;
}
