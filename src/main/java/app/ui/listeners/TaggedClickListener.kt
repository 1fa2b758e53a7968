/*
 * Routes a row click by kind: only kind 9 acts, and any other kind leaves the click unhandled.
 */
package app.ui.listeners

import android.view.View
import app.message.FragmentHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.module.NotificationType

/**
 * Row click that carries the row's data; kind 9 is a folder row of the message filter sheet.
 */
class TaggedClickListener(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            9 -> {
                val holder = target as FragmentHolder
                val type = payload as NotificationType
                val sheet = holder.fragment
                // The type is stored on the controller before onTypeSelected runs, so the handler
                // already sees it as the selection; both steps are skipped when callback or
                // controller is null.
                sheet.callback?.controller?.selectedNotificationType = type
                sheet.callback?.controller?.onTypeSelected(type)
                sheet.expanded = false
                sheet.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }
}
