package app.cache.sync

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.GetMetricSystemData
import app.config3.CacheRegistry

/**
 * Copies each row's Value into CacheRegistry.metricCache under its Key, then returns the list
 * itself.
 */
suspend fun loadMetricSystemData(): ArrayList<GetMetricSystemData> =
    GlobalAccess.instance!!.database.metricDataDao().all.apply {
        indices.forEach {
            CacheRegistry.metricCache[this[it].Key] = this[it].Value
        }
    }
