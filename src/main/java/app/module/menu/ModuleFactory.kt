/*
 * Function0 that builds a new module on each call. Type 0 gives DataModule, 1 gives MenuModule,
 * and any other value gives SettingsModule; the companion presets all three.
 */
package app.module.menu

class ModuleFactory(val type: Int) : Function0<Any> {

    override fun invoke(): Any {
        when(type) {
            0 -> return DataModule()
            1 -> return MenuModule()
            else -> return SettingsModule()
        }
    }

    companion object {
        val DATA_MODULE = ModuleFactory(0)
        val MENU_MODULE = ModuleFactory(1)
        val SETTINGS_MODULE = ModuleFactory(2)
    }
}
