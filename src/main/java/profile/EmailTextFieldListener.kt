package profile

import app.profile.InputFieldData

/**
 * The profile screen side of EmailTextFieldDialogFragment: the row being edited, the screen that
 * sends the update, and the tracking of the dialog's buttons.
 */
interface EmailTextFieldListener {
    val profileFragment: ProfileFragment
    val inputFieldData: InputFieldData

    fun trackScreen(screenName: String, featureId: String)
}
