package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess

/** Returns the stored settings list entry, if present. */
suspend fun loadFirstEntry(): GetSettingsList? =
    GlobalAccess.instance!!.database.getAuxDao().settingsList
