/*
 * Role ID and right name that Gson fills from JSON keys.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class GetReadRightRoleData {

    @SerializedName("RoleID")
    var roleID: Int = 0

    @SerializedName("RightName")
    var rightName: String = ""

}
