/*
 * Casts the emitted value to an ArrayList but does not use it. It then stores the session's
 * default service address, which must be non-null, as the selected one and dispatches event 0.
 */
package app.lannetra.ui

import androidx.lifecycle.Observer
import event.EventBus
import app.ui.util.SessionManager

class ServiceAddressObserver:Observer<Any?> {

    override fun onChanged(t: Any?) {
        val list:ArrayList<*> = t as ArrayList<*>
        SessionManager.selectedServiceAddress = SessionManager.findDefaultServiceAddress()!!
        EventBus.dispatchEvent(0)
    }
}
