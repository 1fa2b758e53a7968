/*
 * Looks up string resources through the app-wide context.
 */
package app.res

import com.pelnelio.scm.application.GlobalAccess

object GlobalStrings {

    /**
     * A null lookup throws IllegalStateException with message.
     */
    @JvmStatic
    fun getString(resId: Int, message: String): String =
        checkNotNull(GlobalAccess.getGlobalAppContext().getString(resId)) { message }
}
