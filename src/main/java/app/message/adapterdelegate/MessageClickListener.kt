/*
 * Handles a tap on one message card in one of two ways, chosen by action. With action 1 it marks
 * the message read, replaces its list entry, redraws that row and asks the controller's listener
 * to open the message detail, passing the message JSON and notification type in a Bundle. With any
 * other action it toggles the message's selection, switches the controller into layout mode 2 if
 * needed, keeps selectedMessages in step, then refreshes selection state and toolbar. position
 * must still index the same message in controller.messageList.
 */
package app.message.adapterdelegate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.message.ControllerBinder
import app.message.NotificationInboxFragment
import app.model3.Message2
import org.json.JSONObject

class MessageClickListener(
    private val action: Int,
    private val fragment: ControllerBinder?,
    private val moduleData: ModuleData,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val message: Message2 = moduleData.message
        if (action == 1) {
            if (fragment != null) {
                message.isRead = true
                message.notificationType = NotificationInboxFragment.notificationTypeParam
                val controller: NotificationInboxFragment = fragment.controller
                // A new ModuleData with the controller's current tab type replaces the entry, and
                // notifyItemChanged then rebinds the row so the read styling shows.
                controller.messageList[this.position] = ModuleData(message, controller.selectedTabType)
                val adapter1: RecyclerView.Adapter<*>? =
                    (controller.binding!!.rcvMessages as RecyclerView).adapter
                if (adapter1 != null) adapter1.notifyItemChanged(this.position)
                val fragmentCommListener = controller.fragmentCommListener
                if (fragmentCommListener != null) {
                    val notificationType = NotificationInboxFragment.notificationTypeParam
                    val bundle = Bundle()
                    // A null jsonObject is sent as an empty JSON object, so the key is never left
                    // out.
                    bundle.putString("com.pelnelio.scm_MESSAGE", (message.jsonObject ?: JSONObject()).toString())
                    bundle.putString("com.pelnelio.scm_NOTIFICATION_TYPE", notificationType)
                    fragmentCommListener.showModule(bundle, "MESSAGE_DETAIL")
                }
            }
            return
        }
        message.isSelected = !message.isSelected
        if (fragment != null) {
            val controller2 = fragment.controller
            // Entering mode 2 refreshes every row so all checkboxes appear; if the controller is
            // already in mode 2, only this row is redrawn.
            if (controller2.getFilterState().layoutMode != 2) {
                controller2.getFilterState().layoutMode = 2
                val adapter2 = (controller2.binding!!.rcvMessages as RecyclerView).adapter
                adapter2?.notifyDataSetChanged()
                controller2.updateActionButtons()
            } else {
                val adapter3: RecyclerView.Adapter<*>? =
                    (controller2.binding!!.rcvMessages as RecyclerView).adapter
                if (adapter3 != null) adapter3.notifyItemChanged(this.position)
            }
            // Adding checks ids, so selecting twice never stores two entries with the same id.
            if (!message.isSelected) controller2.selectedMessages.remove(message) else if (controller2.selectedMessages
                    .none { m: Message2 -> m.id == message.id }
            ) controller2.selectedMessages.add(message)
            val anyStarred: Boolean =
                controller2.selectedMessages.stream().anyMatch { m: Message2 -> m.isStarred }
            controller2.updateSelectionState()
            controller2.applyToolbar()
        }
    }
}
