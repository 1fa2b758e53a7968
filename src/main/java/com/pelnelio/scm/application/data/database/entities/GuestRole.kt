/*
 * Gson model whose fields are read from the RoleID and RoleName keys.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class GuestRole {
    @SerializedName("RoleID")
    var roleID: Int = 0

    @SerializedName("RoleName")
    var roleName: String = ""
}
