package app.util

import app.network.ApiRequester

/**
 * The requester that PinnedProviderBuilder built last.
 */
object DbUtil {
    @JvmField
    var apiRequester: ApiRequester? = null
}
