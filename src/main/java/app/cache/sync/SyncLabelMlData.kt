package app.cache.sync

import app.config3.CacheRegistry
import com.braintreepayments.api.k_2
import com.google.android.gms.internal.measurement.k3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.dispatch.DispatcherHolder
import kotlin.coroutines.Continuation
import app.maps2.MapHelpers

suspend fun CoroutineScope.syncLabelMlData(callback: Callback) {
    k_2.i("LabelHelper", "ML Sync start")

    // Both caches are emptied first, so the counts logged at the end reflect only this run.
    CacheRegistry.mainCache.clear()
    CacheRegistry.auxCache.clear()

    // Both sync tasks run in this scope and are awaited together
    val tasks = k3_2.x(
        this.async { loadLabelKeys() },
        this.async { loadLabelKeysAlt() }
    )
    tasks.awaitAll()

    // State is persisted only when the label sync left at least one entry in the main cache.
    if (CacheRegistry.mainCache.isNotEmpty()) {
        MapHelpers.persistState()
    }

    // The callback task is started only after both sync tasks have been awaited.
    this.launch(DispatcherHolder.dispatcher) { callback.bindLayout() }

    k_2.i("LabelHelper", "ML Sync done")
    k_2.i("LabelHelper", "Label ML Count: ${CacheRegistry.mainCache.size}")
    k_2.i("LabelHelper", "Error ML Count: ${CacheRegistry.auxCache.size}")
}

/**
 * The sync as the block that a coroutine is launched with, as SplashActivity starts it.
 */
fun SyncLabelMlData(callback: Callback, continuation: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { syncLabelMlData(callback) }

/**
 * Syncs the labels of a newly chosen language, then tells the listener.
 */
suspend fun CoroutineScope.SyncLabelMlData(listener: LanguageChangeListener) =
    syncLabelMlData(listener as? Callback ?: LanguageSyncCallback(listener))

private class LanguageSyncCallback(private val listener: LanguageChangeListener) : Callback {
    override fun bindLayout() = listener.onComplete()
}
