/*
 * Final class with no fields or methods beyond the implicit no-argument constructor.
 */
package app.demandresponse;

public final class Spacer {
}
