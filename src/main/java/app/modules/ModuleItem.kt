package app.modules

/**
 * A row of a module list: its id and title.
 */
class ModuleItem {
    var id: Int = 0
    var title: String = ""
}
