package app.menu

/**
 * Told when an entry of a popup menu or menu list is tapped.
 */
interface ItemListener {
    fun onItemClick(scmMenuItem: ScmMenuItem)
}
