/*
 * Opens the given attachment in the fragment's activity through UiHelper.openAttachment with the
 * flag false; requireActivity throws if the fragment is detached.
 */
package app.dynamicform

import app.model3.Attachment
import app.ui.util.UiHelper

class FormDialogHelper(fragment: GarvaVioFragment) {
    val fragment: GarvaVioFragment

    init {
        this.fragment = fragment
    }

    fun showFailure(att: Attachment) {
        val form: GarvaVioFragment = fragment
        val prepare = form.requireActivity()
        UiHelper.openAttachment(att, prepare, false)
    }

}
