/*
 * Holds a single nullable total as a boxed Double.
 */
package app.billing;

public final class Amount {

    public Double total;
}
