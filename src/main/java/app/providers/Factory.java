/*
 * Single-method interface whose argument-free create call produces an Object.
 */
package app.providers;

public interface Factory {

    Object create();

}
