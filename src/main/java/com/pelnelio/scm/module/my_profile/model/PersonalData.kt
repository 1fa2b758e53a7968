/*
 * Gson model of one user's personal profile fields, each mapped to a JSON key through
 * @SerializedName and starting as an empty string. toSummaryLine turns one record into a CSV row
 * for UserData.toCsvString.
 */
package com.pelnelio.scm.module.my_profile.model

import com.google.gson.annotations.SerializedName

class PersonalData {
    @SerializedName("FirstName")
    var firstName: String = ""
    @SerializedName("MiddleName")
    var middleName: String = ""
    @SerializedName("LastName")
    var lastName: String = ""
    @SerializedName("PrimaryEmailAddress")
    var primaryEmailAddress: String = ""
    @SerializedName("PrimaryPhoneNumber")
    var primaryPhoneNumber: String = ""
    @SerializedName("PrimaryPhoneType")
    var primaryPhoneType: String = ""
    @SerializedName("AlternateEmailAddress")
    var alternateEmailAddress: String = ""
    @SerializedName("AlternatePhoneNumber")
    var alternatePhoneNumber: String = ""
    @SerializedName("AlternatePhoneType")
    var alternatePhoneType: String = ""
    @SerializedName("MailingAddress")
    var mailingAddress: String = ""
    @SerializedName("UserName")
    var userName: String = ""
    @SerializedName("Property")
    var property: String = ""

    /**
     * Joins user name, last name, primary email and primary phone with commas, in the same order
     * as the header UserData writes. Values go in as they are, with no quoting, so a record with
     * only userName "u1" and lastName "Smith" gives "u1,Smith,,".
     */
    fun toSummaryLine(): String {
        return "$userName,$lastName,$primaryEmailAddress,$primaryPhoneNumber"
    }
}
