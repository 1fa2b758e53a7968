/*
 * Two constants naming survey kinds, with no data or behavior.
 */
package app.demandresponse;

public enum SurveyType {
    SURVEY,
    RECOMENDATIONS;

}
