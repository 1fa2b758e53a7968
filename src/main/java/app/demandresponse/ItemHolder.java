package app.demandresponse;

/**
 * Holds one model reference, fixed at construction and never reassigned.
 */
public final class ItemHolder {
    public final ItemModel item;

    public ItemHolder(ItemModel itemModel) {
        this.item = itemModel;
    }
}
