/*
 * Handles selection of a dashboard navigation item. It moves accessibility focus to the app bar
 * and removes the chosen item's id from the module list stored for the current user. It then
 * records the id as the activity's current module and shows that module with an empty Bundle.
 */
package app.dashboard2

import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import app.ui.util.SessionManager
import nav.NavItemData
import nav.OnItemSelectedListener

class NavItemListener(
    private val activity: DashboardActivity
) : OnItemSelectedListener {

    override fun onItemSelected(item: NavItemData): Boolean {
        val appBarLayout = activity.toolbarBinding.f as AppBarLayout
        activity.run { appBarLayout.accessibilityFocus() }

        val encryptedUserId = SessionManager.getEncryptedUserId()
        val modules = SessionManager.getModuleList(encryptedUserId)
        if (modules.isNotEmpty() && modules.contains(item.itemId)) {
            modules.remove(item.itemId)
        }

        // The list is written back even when nothing was removed from it.
        SessionManager.storeModuleList(modules, SessionManager.getEncryptedUserId())
        val moduleId = item.itemId
        activity.currentModule = moduleId
        activity.showModule(Bundle(), moduleId)
        return true
    }
}
