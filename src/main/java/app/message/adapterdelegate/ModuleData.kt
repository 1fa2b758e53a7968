/*
 * Pairs a message with the tab type it is listed under; data class equality compares both.
 */
package app.message.adapterdelegate

import adapter.ListItem
import app.model3.Message2
import app.module.NotificationType

data class ModuleData(
    val message: Message2,
    val selectedTabType: NotificationType
) :
    ListItem
