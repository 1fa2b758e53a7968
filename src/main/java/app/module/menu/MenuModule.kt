package app.module.menu

/**
 * Module of a menu list row, made by ModuleFactory and handed to the row's holder.
 */
class MenuModule
