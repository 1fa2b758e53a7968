/*
 * Handles the positive button of MyProfileFragment alerts, with the behaviour chosen by action.
 * Every action reloads the customer info first. Action 1 makes the first stored service address
 * that matches neither number of fragment.selectedItem the default, and saves only the filtered
 * list. Every other action except 0 resets the default flags on every stored address so that only
 * the selected item's address is default, and saves the full list. Both of those paths clear
 * SessionManager.selectedServiceAddress before saving, and they require selectedItem to be
 * non-null.
 */
package app.lannetra.ui

import android.view.View
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import app.util.StringUtils
import app.ui.util.SessionManager

class ServiceAddressClickListener(
    val fragment: MyProfileFragment, val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0 -> {
                fragment.loadCustomerInfo()
            }
            1 -> {
                fragment.loadCustomerInfo()
                val addressList = SessionManager.getServiceList()
                val selectedList = ArrayList<ServiceAddress>()
                for (i in addressList.indices) {
                    val serviceAddress = addressList[i]
                    // Both comparisons ignore case, and both numbers must differ. For example,
                    // with selected (C1,A1) and list [(C1,A1),(C1,A2),(C2,B1)], only (C2,B1) is
                    // kept, because (C1,A2) shares the customer number.
                    if (!StringUtils.equals(
                                        serviceAddress.customerNumber,
                                        fragment.selectedItem!!.customerNumber, true
                                )
                    ) {
                        if (!StringUtils.equals(
                                        serviceAddress.accountNumber,
                                        fragment.selectedItem!!.accountNumber, true
                                )
                        ) {
                            selectedList.add(serviceAddress)
                        }
                    }
                }
                // With no surviving address, nothing is saved. Otherwise the first survivor, here
                // (C2,B1), becomes the default with defaultAccountNumber B1.
                if (selectedList.size > 0) {
                    selectedList[0].defaultAccountNumber =
                        selectedList[0].accountNumber
                    selectedList[0].isDefaultAccount = true
                    SessionManager.selectedServiceAddress = null
                    SessionManager.setDefaultServiceAddress(selectedList)
                }
            }

            else -> {
                fragment.loadCustomerInfo()
                val addressList = SessionManager.getServiceList()
                val selectedList = ArrayList<ServiceAddress>()
                for (i in addressList.indices) {
                    val serviceAddress = addressList[i]
                    // An address becomes default only when both its customer number and its
                    // account number match, ignoring case. For selected (C1,A1), (C1,A1) gets A1
                    // and true, while (C1,A2) and (C2,B1) get "0" and false.
                    if (StringUtils.equals(
                                        serviceAddress.customerNumber,
                                        fragment.selectedItem!!.customerNumber, true
                                )
                    ) {
                        if (StringUtils.equals(
                                        serviceAddress.accountNumber,
                                        fragment.selectedItem!!.accountNumber, true
                                )
                        ) {
                            serviceAddress.defaultAccountNumber =
                                fragment.selectedItem!!.accountNumber
                            serviceAddress.isDefaultAccount = true
                        } else {
                            // "0" together with false marks an address as not the default.
                            serviceAddress.defaultAccountNumber = "0"
                            serviceAddress.isDefaultAccount = false
                        }
                    } else {
                        serviceAddress.defaultAccountNumber = "0"
                        serviceAddress.isDefaultAccount = false
                    }
                    // Every address is added whatever its flags, so the saved list is the whole
                    // service list.
                    selectedList.add(serviceAddress)
                }
                // This is skipped only when the stored service list is empty.
                if (selectedList.size > 0) {
                    SessionManager.selectedServiceAddress = null
                    SessionManager.setDefaultServiceAddress(selectedList)
                }
            }
        }
    }

}
