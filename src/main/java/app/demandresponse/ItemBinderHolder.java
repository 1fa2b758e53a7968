/*
 * Holds one final reference to the SurveyQuestionFragment passed at construction.
 */
package app.demandresponse;

public final class ItemBinderHolder {
    public final SurveyQuestionFragment binder;

    public ItemBinderHolder(SurveyQuestionFragment binder) {
        this.binder = binder;
    }
}
