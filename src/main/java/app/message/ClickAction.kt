package app.message

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Buttons of the message detail screen's dialogs; [kind] picks the action: 2 discards the reply
 * being written and collapses its sheet, 3 keeps it, 4 reloads the thread after a reply was sent.
 */
class ClickAction(val fragment: MessageDetailFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val sheet = fragment.replySheet ?: return
                sheet.editor.setText("")
                sheet.attachments.clear()
                sheet.dirty = true
                sheet.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            3 -> {}
            else -> fragment.loadMessageDetail()
        }
    }
}
