/*
 * Mutable holder for a bill's name, contact, date, amount, title and colour strings, plus a static
 * ModuleJsonFactory constant.
 */
package app.billing;

import app.billing5.ModuleJsonFactory;

public final class Bill {

    public static final ModuleJsonFactory DEFAULT_LIMIT = new ModuleJsonFactory(22, 0);
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String billingDate;
    public String billAmount;
    public String title;
    public String color;
}
