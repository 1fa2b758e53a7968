package app.modules

import com.pelnelio.scm.application.constants.SCMModule

/**
 * Adds the module with this id to the list of modules a host binds.
 */
fun addModuleKey(moduleId: String, keys: ArrayList<SCMModule>) {
    keys.add(SCMModule(moduleId))
}
