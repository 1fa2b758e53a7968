/*
 * Pairs a parsed user profile with its security question list.
 */
package app.profile

import app.callbacks2.SecurityQuestion

data class ProfileData(
    val userDetail: UserDetail,
    val securityQuestions: ArrayList<SecurityQuestion>
)
