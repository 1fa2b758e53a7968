package com.pelnelio.scm.application.constants

import app.ui.util.ModuleHelper

/**
 * A module shown as a tab. The title is the module's configured title, read when the module is
 * created.
 */
class SCMModule(val moduleId: String) {
    val title: String = ModuleHelper.getModuleTitle(moduleId)
}
