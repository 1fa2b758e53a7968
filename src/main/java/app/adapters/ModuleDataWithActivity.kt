/*
 * Pairs a GarvaVioField with an Activity as a ListItem; toString prints the name ModuleData.
 */
package app.adapters

import android.app.Activity
import adapter.ListItem
import app.form.GarvaVioField

data class ModuleDataWithActivity(var data: GarvaVioField, var activity: Activity) : ListItem {

    override fun toString(): String {
        return "ModuleData(data=$data, activity=$activity)"
    }
}
