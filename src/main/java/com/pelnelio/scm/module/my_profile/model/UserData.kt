/*
 * Gson model that groups a user's personal records, notification preferences (read from the
 * objAccountNotificationData key) and mailing addresses into lists that start empty. toCsvString
 * exports only the personal records: a header line of localized labels, then one line for each
 * record.
 */
package com.pelnelio.scm.module.my_profile.model

import com.google.gson.annotations.SerializedName
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.LabelHelper

class UserData {
    @SerializedName("PersonalData")
    var personalData: MutableList<PersonalData> = mutableListOf()

    @SerializedName("objAccountNotificationData")
    var preferenceData: MutableList<PreferenceData> = mutableListOf()

    @SerializedName("MailingAddress")
    var mailingAddresses: MutableList<MailingAddressData> = mutableListOf()

    fun toCsvString(): String {
        val csv = StringBuilder()
        csv.append(
            LabelHelper.getResourceLabel(R.string.ML_LOGIN_Lbl_UserID) + ","
                    + LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Lbl_Name) + ","
                    + LabelHelper.getResourceLabel(R.string.ML_Primary_Email_Address) + ","
                    + LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_Contact)
        )
        csv.append("\n")
        // With an empty personalData the result is just the header and its newline. Each record
        // adds one newline-terminated line, so two records give three lines.
        for (personalData in personalData) {
            csv.append(personalData.toSummaryLine())
            csv.append("\n")
        }

        return csv.toString()
    }
}
