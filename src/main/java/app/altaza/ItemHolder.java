/*
 * Holds one final reference to a DemandResponseUsageFragment, set at construction.
 */
package app.altaza;

public final class ItemHolder {
    public final DemandResponseUsageFragment item;

    public ItemHolder(DemandResponseUsageFragment demandResponseUsageFragment) {
        this.item = demandResponseUsageFragment;
    }
}
