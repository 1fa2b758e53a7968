/*
 * Declares an empty interface that adds no methods or behavior.
 */
package app.lifecycle;

public interface RetainedComponent {
}
