/*
 * Immutable wrapper around a single BaseFragment reference, set once by the constructor.
 */
package app.demandresponse;

import app.ui.BaseFragment;

public final class ItemHolder {
    public final BaseFragment item;

    public ItemHolder(BaseFragment itemModel) {
        this.item = itemModel;
    }
}
