/*
 * Chooser option describing a role, parcelled as id, label and description in the order
 * UserRoleCreator reads them back.
 */
package app.guestuser.model

import android.os.Parcel
import app.chooser.OptionItem2

data class UserRole(val roleId:Int, val roleLabel: String, val roleDesc:String): OptionItem2(roleId.toString(), roleLabel) {

    /**
     * The two-argument form leaves the description empty.
     */
    constructor(roleId:Int, roleLabel:String):this(roleId, roleLabel,"")
    override fun getTitle(): String = roleLabel
    override fun getRoleIdString(): String = roleId.toString()
    /**
     * The subtitle is always empty, so roleDesc is not shown here.
     */
    override fun getSubtitle(): String = ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roleId)
        parcel.writeString(roleLabel)
        parcel.writeString(roleDesc)
    }

    companion object {
        @JvmField
        val CREATOR = UserRoleCreator
    }

}
