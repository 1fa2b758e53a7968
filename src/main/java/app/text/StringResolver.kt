package app.text

import com.pelnelio.scm.application.GlobalAccess

object StringResolver {
    /**
     * The app's text for resId. The message names the lookup in the exception thrown when it
     * gives null.
     */
    fun getNonNullString(resId: Int, message: String): String =
        checkNotNull(GlobalAccess.getGlobalAppContext().getString(resId)) { message }
}

/** The app's text for resId, as StringFormat reads it; message names the lookup when it gives null. */
fun StringFormat.getGlobalString(resId: Int, message: String): String =
    StringResolver.getNonNullString(resId, message)

