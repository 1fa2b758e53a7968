/*
 * Serializable record of an id with name, address, phone and email.
 */
package app.efficiency.report;

import java.io.Serializable;

public final class Profile implements Serializable {

    public String phone;
    public String email;
    public String name;
    public String address;

    public String id;
}
