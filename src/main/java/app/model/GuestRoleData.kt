package app.model

import com.pelnelio.scm.application.data.database.entities.GuestRole
import org.json.JSONArray

object GuestRoleData {
    /**
     * One GuestRole per object of the array, from its RoleID and RoleName.
     */
    @JvmStatic
    fun parseList(array: JSONArray): ArrayList<GuestRole> {
        val roles = ArrayList<GuestRole>(array.length())
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            roles.add(GuestRole().apply {
                roleID = item.optInt("RoleID")
                roleName = item.optString("RoleName")
            })
        }
        return roles
    }
}
