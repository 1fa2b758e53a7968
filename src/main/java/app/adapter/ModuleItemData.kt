/*
 * List item carrying an optional helper value, null until assigned.
 */
package app.adapter

import adapter.ListItem
import app.billing5.AppHelper

data class ModuleItemData(var data: AppHelper? = null) : ListItem
