/*
 * Merges one module name into the stored module list for a key, as DashboardEventHandler's menu
 * branch does, but without rebuilding any navigation. It acts only for kind 1 and subject 7. The
 * event data must be a list holding the module name first and the storage key second.
 */
package app.ui

import android.util.ArraySet
import app.ui.util.SessionManager
import event.BusEvent
import event.EventObserver

class SharedListEventHandler(kind: Int) : EventObserver() {
    val kind: Int = kind

    override fun onEvent(busEvent: BusEvent) {
        if (this.kind == REFRESH_MENU_MODULE_LIST && busEvent.subject == 7) {
            val obj = busEvent.data as ArrayList<*>
            val moduleList = SessionManager.getModuleList(obj[1] as String)
            val arraySet = ArraySet<String>()
            arraySet.addAll(moduleList)
            if (!arraySet.contains("MENU")) {
                if (obj[0] as String == "SERVICES") {
                    // SERVICES and CONTACT_SUPPORT each also add MENU when it is absent.
                    arraySet.add("MENU")
                } else if (obj[0] as String == "CONTACT_SUPPORT") {
                    arraySet.add("MENU")
                }
            }
            // The element is checked untyped, before it is known to be a String
            if (!arraySet.contains(obj[0])) {
                arraySet.add(obj[0] as String)
            }
            SessionManager.storeModuleList(arraySet, obj[1] as String)
        }
    }

    companion object {
        /**
         * The same menu-list refresh is numbered 4 in DashboardEventHandler, so each class's kind
         * values apply only to that class.
         */
        const val REFRESH_MENU_MODULE_LIST: Int = 1
    }
}
