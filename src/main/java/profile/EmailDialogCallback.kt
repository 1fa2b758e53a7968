package profile

import app.profile.InputFieldData

/**
 * Connects EmailTextFieldDialogFragment to the profile row it edits and to the profile screen
 * that sends the update.
 */
class EmailDialogCallback(
    override val inputFieldData: InputFieldData,
    override val profileFragment: ProfileFragment
) : EmailTextFieldListener {
    override fun trackScreen(screenName: String, featureId: String) {
        profileFragment.trackScreen(screenName, featureId, "")
    }
}
