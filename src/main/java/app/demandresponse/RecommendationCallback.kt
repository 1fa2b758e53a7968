package app.demandresponse

/**
 * The screen hosting the recommendations of the about-my-home survey.
 */
interface RecommendationCallback
