/*
 * Final subclass of PaymentDetails that adds no members of its own.
 */
package app.billing;

public final class Placeholder extends PaymentDetails {
}
