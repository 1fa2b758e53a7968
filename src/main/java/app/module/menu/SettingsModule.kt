package app.module.menu

import app.layout.IconTextBinding

/**
 * Module of a my-account menu row, made by ModuleFactory; binding holds the row's views once bound.
 */
class SettingsModule {
    lateinit var binding: IconTextBinding
}
