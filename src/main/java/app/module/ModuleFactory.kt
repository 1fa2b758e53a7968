/*
 * Shared function object that builds a new ServiceWithSettings on every call.
 */
package app.module

class ModuleFactory private constructor() : () -> ServiceWithSettings {

    override fun invoke(): ServiceWithSettings = ServiceWithSettings()

    companion object {
        val factory = ModuleFactory()
    }
}
