/*
 * Takes the confirmed text from an edit dialog and stores it in the host's email when type is 0,
 * otherwise in its mobile, with null becoming empty, then refreshes the displayed values.
 */
package app.demandresponse

import account.edit.DialogListener
import androidx.fragment.app.DialogFragment

class DialogResultListener(
    private val host: ContactDetailsFragment,
    private val type: Int
) : DialogListener {
    override fun onDismiss() {}
    override fun showDialog(itemType: String, value: String?, extra: String?, dialogFragment: DialogFragment) {
        when (type) {
            0 -> { // Email
                host.email = value.orEmpty()
                host.updateDisplayValues()
            }
            else -> { // Mobile
                host.mobile = value.orEmpty()
                host.updateDisplayValues()
            }
        }
    }
}
