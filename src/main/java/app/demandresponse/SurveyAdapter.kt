package app.demandresponse

/**
 * The screen hosting the survey: told when the answers are loaded or saved, and whether to move
 * on to the recommendations.
 */
interface SurveyAdapter : SelectionMarker {
    fun onSurveyResult(isSurvey: Boolean, isRecommendation: Boolean)
}
