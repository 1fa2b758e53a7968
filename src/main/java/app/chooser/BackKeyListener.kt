/*
 * Sends the back key of several dialogs to each one's dismiss callback, and kind names the host
 * type: 0 to 5 map to the six explicit casts and any other value to PaperlessSelectionDialog. If
 * the host is of the wrong type, the cast throws ClassCastException.
 */
package app.chooser

import android.content.DialogInterface
import android.view.KeyEvent
import account.paperless.PaperlessSelectionDialog
import app.billing2.OptionSelectionDialog
import app.chooser.ui.OptionSheetFragment
import app.chooser2.OptionChooserDialog
import app.settings.OptionSelectionFragment
import app.ui.BaseDialogFragment

class BackKeyListener(val host: BaseDialogFragment, val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        // Only key-up events (or a null event) get past this line, so one press fires the callback
        // once. Key-down and other actions return false at once.
        if (event != null && event.action != KeyEvent.ACTION_UP) return false
        when (kind) {
            0 -> {
                host as ItemSelectionAppSettingsFragment
                if (i == KeyEvent.KEYCODE_BACK) { host.cancelListener?.onDismiss() }
            }
            1 -> {
                host as ItemSelectionDialogFragment
                if (i == KeyEvent.KEYCODE_BACK) { host.cancelListener?.onDismiss() }
            }
            2 -> {
                host as OptionSelectionDialog
                if (i == KeyEvent.KEYCODE_BACK) { host.optionCallback?.onDismiss() }
            }
            3 -> {
                host as OptionSheetFragment
                if (i == KeyEvent.KEYCODE_BACK) { host.pageBinding?.onDismiss() }
            }
            4 -> {
                host as OptionChooserDialog
                if (i == KeyEvent.KEYCODE_BACK) { host.callback?.onDismiss() }
            }
            5 -> {
                host as OptionSelectionFragment
                if (i == KeyEvent.KEYCODE_BACK) { host.viewHelper?.onDismiss() }
            }
            else -> {
                host as PaperlessSelectionDialog
                if (i == KeyEvent.KEYCODE_BACK) { host.cancelListener?.onDismiss() }
            }
        }
        // Always returns false, so the event is never consumed and the dialog's own key handling,
        // such as cancelling on back, still runs.
        return false
    }
}
