package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData
import app.config3.CacheRegistry

/**
 * Copies each row's value into CacheRegistry.indexCache under its key, then returns the list
 * itself.
 */
suspend fun loadMetricSystemData(): ArrayList<GetMetricSystemData> =
    (GlobalAccess.instance!!.database.getMetricSystemDao().settingsList as ArrayList<GetMetricSystemData>).apply {
        indices.forEach {
            CacheRegistry.indexCache[this[it].key] = this[it].value
        }
    }
