package app.session

import app.ui.util.SessionManager as ServiceAddressStore
import com.pelnelio.scm.application.data.database.entities.ServiceAddress

object AccountSession {

    @JvmStatic
    fun getServiceAddress(): ServiceAddress? = ServiceAddressStore.getSelectedAddress()

    @JvmStatic
    fun getSelectedAddress(): ServiceAddress? = getServiceAddress()
}
