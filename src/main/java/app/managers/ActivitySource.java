/*
 * Declares no members; implementers gain only this type for checks.
 */
package app.managers;

public interface ActivitySource {
}
