/*
 * Declares no members, so implementing it adds only the type itself to a class.
 */
package app.demandresponse;

public interface SelectionMarker {
}
