/*
 * Holds one final reference to the AnnualGoalFragment passed at construction.
 */
package app.demandresponse;

public final class ViewRefHolder {
    public final AnnualGoalFragment holder;

    public ViewRefHolder(AnnualGoalFragment holder) {
        this.holder = holder;
    }
}
