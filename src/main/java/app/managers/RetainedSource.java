/*
 * Empty interface; implementing it adds a type and no behaviour.
 */
package app.managers;

public interface RetainedSource {
}
