package app.cache.sync

/** Invokes optional callback if provided. */
suspend fun invokeOptionalCallback(callback: Callback?) {
    // A null callback is skipped. Nothing else runs either way.
    if (callback != null) {
        callback.bindLayout()
    }
}
