package appcontext

import android.content.Context
import com.pelnelio.scm.application.GlobalAccess

/**
 * The application context, for code that holds no context of its own.
 */
object AppContextProvider {
    @JvmStatic
    fun get(): Context = GlobalAccess.appContext
}
