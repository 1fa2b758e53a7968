/*
 * Gson model that holds a utility account number and a role, both starting as empty strings.
 */
package com.pelnelio.scm.module.my_profile.model

import com.google.gson.annotations.SerializedName

class MailingAddressData {
    @SerializedName("UtilityAccountNumber")
    var utilityAccountNumber: String = ""
    @SerializedName("Role")
    var role: String = ""

    companion object
}
