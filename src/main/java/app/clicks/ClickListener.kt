package app.clicks

import android.view.View

/**
 * Click listener of the saved-forms screen's dialogs; [kind] picks the button. Kind 3 is the "No"
 * of the delete confirmation: the dialog closes by itself and the saved form is kept.
 */
class ClickListener(private val host: SavedServiceFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> host.hideKeyboard()
        }
    }
}
