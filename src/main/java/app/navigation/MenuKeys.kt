package app.navigation

import app.module.NotificationType

/**
 * Adds the menu entry of module [key] to [list].
 */
fun addMenuKey(key: String, list: ArrayList<NotificationType>) {
    list.add(NotificationType(key))
}
