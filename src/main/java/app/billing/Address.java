/*
 * Plain mutable holder for the string parts of a postal address.
 */
package app.billing;

public final class Address {

    public String state;
    public String street;
    public String zip;
    public String city;
    public String country;
    public String line;
}
