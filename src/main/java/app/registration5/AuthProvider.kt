package app.registration5

import android.content.Context

/**
 * Compares the two states that [authQuery] reads for [channelId] and tells which one to use.
 */
interface AuthProvider {
    fun compareSettings(authProvider: Context, channelId: String, authQuery: AuthQuery): Any
}
