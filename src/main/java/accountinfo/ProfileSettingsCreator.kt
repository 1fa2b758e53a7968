/*
 * Creates ProfileSettings from a JSON object or from a Parcel. fromJson visits each known key,
 * asks isValidText about its string form, and only then converts it with optString, optBoolean or
 * optInt, so any skipped key leaves the model default. createFromParcel reads the values back in
 * exactly the order ProfileSettings.writeToParcel wrote them, and the instance fromJson forwards
 * to the companion one.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable
import app.ui.util.isValidText
import org.json.JSONObject

class ProfileSettingsCreator : Parcelable.Creator<ProfileSettings> {
    companion object {
        @JvmStatic
        fun fromJson(objectData: JSONObject): ProfileSettings {
            val res = ProfileSettings()
            // Each key is fetched twice: once as text for the guard and once in its target type.
            // The guard decides whether the default is replaced at all.
            if (isValidText(objectData.optString("FullName")))
                res.fullName = objectData.optString("FullName")
            if (isValidText(objectData.optString("HomePhone")))
                res.homePhone = objectData.optString("HomePhone")
            if (isValidText(objectData.optString("EmailID")))
                res.emailId = objectData.optString("EmailID")
            // optBoolean gives true only for a JSON true or the text "true" in any case. Text such
            // as "1" or "yes" that passes the guard becomes false.
            if (isValidText(objectData.optString("EmailNotify")))
                res.emailNotify = objectData.optBoolean("EmailNotify")
            if (isValidText(objectData.optString("BudgetFiftyNotify")))
                res.budgetFiftyNotify = objectData.optBoolean("BudgetFiftyNotify")
            if (isValidText(objectData.optString("BudgetSeventyFiveNotify")))
                res.budgetSeventyFiveNotify = objectData.optBoolean("BudgetSeventyFiveNotify")
            if (isValidText(objectData.optString("BudgetNinetyNotify")))
                res.budgetNinetyNotify = objectData.optBoolean("BudgetNinetyNotify")
            // A value that passes the guard but is not numeric turns into 0 through optInt,
            // replacing the default paymentConfig of 1.
            if (isValidText(objectData.optString("PaymentConfig")))
                res.paymentConfig = objectData.optInt("PaymentConfig")
            if (isValidText(objectData.optString("BudgetOtherNotify")))
                res.budgetOtherNotify = objectData.optInt("BudgetOtherNotify")
            if (isValidText(objectData.optString("HoursFrom")))
                res.hoursFrom = objectData.optString("HoursFrom")
            if (isValidText(objectData.optString("HoursTo")))
                res.hoursTo = objectData.optString("HoursTo")
            if (isValidText(objectData.optString("Paperless")))
                res.paperless = objectData.optInt("Paperless")
            // Without the guard, a missing RecurringPayStatus would make optBoolean return false
            // and clear the default of true. With the guard, the default stands whenever the check
            // fails.
            if (isValidText(objectData.optString("RecurringPayStatus")))
                res.recurringPayStatus = objectData.optBoolean("RecurringPayStatus")
            if (isValidText(objectData.optString("RecurringPayAmount")))
                res.recurringPayAmount = objectData.optInt("RecurringPayAmount")
            if (isValidText(objectData.optString("LanguageCode")))
                res.languageCode = objectData.optString("LanguageCode")
            if (isValidText(objectData.optString("UserFont")))
                res.userFont = objectData.optString("UserFont")
            if (isValidText(objectData.optString("DashboardOption")))
                res.dashboardOption = objectData.optInt("DashboardOption")
            if (isValidText(objectData.optString("IsQuietHours")))
                res.isQuietHours = objectData.optBoolean("IsQuietHours")
            if (isValidText(objectData.optString("GraphMode")))
                res.graphMode = objectData.optBoolean("GraphMode")
            if (isValidText(objectData.optString("IsShowGallon")))
                res.isShowGallon = objectData.optBoolean("IsShowGallon")
            if (isValidText(objectData.optString("IsShowHCF")))
                res.isShowHcf = objectData.optBoolean("IsShowHCF")
            if (isValidText(objectData.optString("ZipCode")))
                res.zipCode = objectData.optString("ZipCode")
            if (isValidText(objectData.optString("MobilePhone")))
                res.mobilePhone = objectData.optString("MobilePhone")
            if (isValidText(objectData.optString("IsModernStyle")))
                res.isModernStyle = objectData.optBoolean("IsModernStyle")
            // timeZoneId keeps its default of 191 unless a value passes the guard. A numeric
            // string such as "5" is converted to 5 by optInt.
            if (isValidText(objectData.optString("TimeZoneId")))
                res.timeZoneId = objectData.optInt("TimeZoneId")
            if (isValidText(objectData.optString("Offset")))
                res.offset = objectData.optString("Offset")
            if (isValidText(objectData.optString("LoginMode")))
                res.loginMode = objectData.optInt("LoginMode")
            return res
        }
    }

    /**
     * Reads strictly in writeToParcel's order: three strings, then four flag bytes, then two ints,
     * and so on. A single read out of place shifts every later field.
     */
    override fun createFromParcel(parcel: Parcel): ProfileSettings {
        val res = ProfileSettings()
        res.fullName = parcel.readString() ?: ""
        res.homePhone = parcel.readString() ?: ""
        res.emailId = parcel.readString() ?: ""
        // Any nonzero byte is true, which accepts the 1 that writeToParcel writes for true.
        res.emailNotify = parcel.readByte().toInt() != 0
        res.budgetFiftyNotify = parcel.readByte().toInt() != 0
        res.budgetSeventyFiveNotify = parcel.readByte().toInt() != 0
        res.budgetNinetyNotify = parcel.readByte().toInt() != 0
        res.paymentConfig = parcel.readInt()
        res.budgetOtherNotify = parcel.readInt()
        res.hoursFrom = parcel.readString() ?: ""
        res.hoursTo = parcel.readString() ?: ""
        res.paperless = parcel.readInt()
        res.recurringPayStatus = parcel.readByte().toInt() != 0
        res.recurringPayAmount = parcel.readInt()
        res.languageCode = parcel.readString() ?: ""
        res.userFont = parcel.readString() ?: ""
        res.dashboardOption = parcel.readInt()
        res.isQuietHours = parcel.readByte().toInt() != 0
        res.graphMode = parcel.readByte().toInt() != 0
        res.isShowGallon = parcel.readByte().toInt() != 0
        res.isShowHcf = parcel.readByte().toInt() != 0
        res.zipCode = parcel.readString() ?: ""
        res.mobilePhone = parcel.readString() ?: ""
        res.isModernStyle = parcel.readByte().toInt() != 0
        res.timeZoneId = parcel.readInt()
        res.offset = parcel.readString() ?: ""
        // loginMode is the last value written, so this read ends the record.
        res.loginMode = parcel.readInt()
        return res
    }

    override fun newArray(size: Int): Array<ProfileSettings?> = arrayOfNulls(size)

    /** fromJson through the CREATOR instance, as the profile parsers call it. */
    @JvmName("readJson")
    fun fromJson(objectData: JSONObject): ProfileSettings = Companion.fromJson(objectData)
}
