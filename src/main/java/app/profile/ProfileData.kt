package app.profile

/**
 * Groups a user's detail with the input fields for their security questions.
 */
data class ProfileData(
    val userDetail: UserDetail,
    val securityQuestions: ArrayList<InputFieldData>
)
