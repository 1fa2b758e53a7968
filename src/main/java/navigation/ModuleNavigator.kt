package navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Builds the intent that opens a module by its id.
 */
interface ModuleNavigator {
    fun createModuleIntent(context: Context, moduleId: String, extras: Bundle?): Intent
}
