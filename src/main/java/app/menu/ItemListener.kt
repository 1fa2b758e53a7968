package app.menu

/**
 * Told when an entry of a popup menu or menu list is tapped.
 */
fun interface ItemListener {
    fun onItemClick(scmMenuItem: ScmMenuItem)
}
