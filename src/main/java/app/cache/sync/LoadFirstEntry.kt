package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.HideShowData

/** Returns the stored hide/show feature rows. */
suspend fun loadFirstEntry(): ArrayList<HideShowData> =
    GlobalAccess.instance!!.database.getHideShowDao().settingsList as ArrayList<HideShowData>
