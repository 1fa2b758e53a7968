package app.cache.sync

import com.pelnelio.scm.application.data.database.entities.GetUtilityData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Holds the utility settings row in memory; the first read, and every refresh, loads it from the
 * UtilityData table off the main thread.
 */
object UtilityDataProvider {

    private const val UTILITY_ID = 1

    // Private, so its getter does not clash on the JVM with getUtilityData below.
    private var utilityData: GetUtilityData? = null

    @JvmStatic
    fun getUtilityData(): GetUtilityData? {
        if (utilityData == null) {
            refresh()
        }
        return utilityData
    }

    @JvmStatic
    fun refresh() {
        utilityData = runBlocking(Dispatchers.IO) { UtilityDataLoader(UTILITY_ID).load() }
    }

    @JvmStatic
    fun get(): GetUtilityData? = getUtilityData()

    @JvmStatic
    fun current(): GetUtilityData? = getUtilityData()

    @JvmStatic
    fun getData(): GetUtilityData? = getUtilityData()

    @JvmStatic
    fun fetchUtilityData(): GetUtilityData? = getUtilityData()

    @JvmStatic
    fun loadUtilityData(): GetUtilityData? = getUtilityData()
}
