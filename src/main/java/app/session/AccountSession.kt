/*
 * Gives Java callers static access to the service address selected in SessionManager;
 * getSelectedAddress simply delegates to getServiceAddress.
 */
package app.session

import app.ui.util.SessionManager
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

object AccountSession {

    @JvmStatic
    fun getServiceAddress(): ServiceAddress? = SessionManager.getSelectedAddress()

    @JvmStatic
    fun getSelectedAddress(): ServiceAddress? = getServiceAddress()
}
