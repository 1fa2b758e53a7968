/*
 * No members here; it serves only as a type to test.
 */
package app.managers;

public interface SingletonSource {
}
