/*
 * An empty marker interface with no methods.
 */
package app.adapter;

public interface FormMarker {
}
