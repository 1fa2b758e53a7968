/*
 * Single-method contract: implementers act when refresh() is called, with no arguments and no
 * result.
 */
package app.callbacks2;

public interface Refreshable {
    void refresh();
}
