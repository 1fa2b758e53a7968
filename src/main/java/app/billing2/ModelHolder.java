/*
 * Wraps one BudgetMyBillFragment in a final field set once at construction.
 */
package app.billing2;

public final class ModelHolder {
    public final BudgetMyBillFragment value;

    public ModelHolder(BudgetMyBillFragment value) {
        this.value = value;
    }
}
