/*
 * Reports whether the session is currently valid, through one shared callable instance.
 */
package app.outage3

import app.ui.util.SessionManager

class NotificationsEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean = SessionManager.isSessionValid()

    companion object {
        val instance = NotificationsEnabledCheck()
    }
}
