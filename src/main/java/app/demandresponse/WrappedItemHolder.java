/*
 * Immutable wrapper around a single WaysToSaveFragment, set once by the constructor.
 */
package app.demandresponse;

public final class WrappedItemHolder {
    public final WaysToSaveFragment item;

    public WrappedItemHolder(WaysToSaveFragment waysToSaveFragment) {
        this.item = waysToSaveFragment;
    }
}
