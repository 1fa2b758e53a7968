/*
 * Holds a user's profile and preference values and writes them to a Parcel. writeToParcel emits
 * strings with writeString, booleans as one byte each (1 or 0) and ints with writeInt, strictly in
 * declaration order. ProfileSettingsCreator.createFromParcel reads the same sequence, so adding,
 * removing or reordering a field means changing both methods together.
 */
package accountinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * ProfileSettings - Modelo para dados de perfil e configurações do usuário
 */
class ProfileSettings : Parcelable {
    var fullName: String = ""
    var homePhone: String = ""
    var emailId: String = ""
    var emailNotify: Boolean = false
    var budgetFiftyNotify: Boolean = false
    var budgetSeventyFiveNotify: Boolean = false
    var budgetNinetyNotify: Boolean = false
    /**
     * The fields with non-zero or true defaults (paymentConfig, recurringPayStatus, isQuietHours,
     * timeZoneId, loginMode) keep those values whenever the JSON parser skips their key.
     */
    var paymentConfig: Int = 1
    var budgetOtherNotify: Int = 0
    var hoursFrom: String = ""
    var hoursTo: String = ""
    var paperless: Int = 0
    var recurringPayStatus: Boolean = true
    var recurringPayAmount: Int = 0
    var languageCode: String = ""
    var userFont: String = ""
    var dashboardOption: Int = 0
    var isQuietHours: Boolean = true
    var graphMode: Boolean = false
    var isShowGallon: Boolean = false
    var isShowHcf: Boolean = false
    var zipCode: String = ""
    var mobilePhone: String = ""
    var isModernStyle: Boolean = false
    var timeZoneId: Int = 191
    var offset: String = ""
    var loginMode: Int = 1

    override fun describeContents(): Int = 0

    /**
     * The Parcel carries no field names and no count, only values in sequence. A reader that falls
     * one field out of step therefore misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(homePhone)
        parcel.writeString(emailId)
        parcel.writeByte(if (emailNotify) 1 else 0)
        parcel.writeByte(if (budgetFiftyNotify) 1 else 0)
        parcel.writeByte(if (budgetSeventyFiveNotify) 1 else 0)
        parcel.writeByte(if (budgetNinetyNotify) 1 else 0)
        parcel.writeInt(paymentConfig)
        parcel.writeInt(budgetOtherNotify)
        parcel.writeString(hoursFrom)
        parcel.writeString(hoursTo)
        parcel.writeInt(paperless)
        parcel.writeByte(if (recurringPayStatus) 1 else 0)
        parcel.writeInt(recurringPayAmount)
        parcel.writeString(languageCode)
        parcel.writeString(userFont)
        parcel.writeInt(dashboardOption)
        parcel.writeByte(if (isQuietHours) 1 else 0)
        parcel.writeByte(if (graphMode) 1 else 0)
        parcel.writeByte(if (isShowGallon) 1 else 0)
        parcel.writeByte(if (isShowHcf) 1 else 0)
        parcel.writeString(zipCode)
        parcel.writeString(mobilePhone)
        parcel.writeByte(if (isModernStyle) 1 else 0)
        parcel.writeInt(timeZoneId)
        parcel.writeString(offset)
        parcel.writeInt(loginMode)
    }

    companion object {
        @JvmField
        val CREATOR = ProfileSettingsCreator()
    }
}
