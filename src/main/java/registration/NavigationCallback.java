/*
 * Interface with no methods; PassCodeListener casts it to IndexedValueAction before use.
 */
package registration;

public interface NavigationCallback {
}
