package app.cache.sync

import app.maintenance.AuthConfig
import com.google.crypto.tink.internal.t_2
import com.pelnelio.scm.application.GlobalAccess
import session.AccountProvider
import storage.LocalDatabase
import app.db.wrapper.RoomSqlQuery
import support.DbUtil
import utils.decodeIfPrefixed
import utils.decryptString

/**
 * Reads every row of LogInUserTable. Returns null when the table is empty; otherwise all rows, in
 * cursor order, go to AccountProvider.fromList.
 */
suspend fun loadLoggedInUsers(): Any? {
    val loginDao = GlobalAccess.instance!!.database.logInUserDao()
    val sqlQuery = RoomSqlQuery.acquire(0,
        "SELECT * FROM LogInUserTable")
    val db = loginDao.database as LocalDatabase
    db.assertOpen()
    val cursor = DbUtil.query(db, sqlQuery)
    val logInUserModelList: ArrayList<AuthConfig>
    try {
        // Every column index is fetched once here and reused for each row, instead of being
        // fetched again per row.
        val uiIndex = t_2.l(cursor, "UI")
        val nameIndex = t_2.l(cursor, "Name")
        val addressidIndex = t_2.l(cursor, "Addressid")
        val addressIndex = t_2.l(cursor, "Address")
        val utilityPackagesIndex = t_2.l(cursor, "UtilityPackages")
        val swipScreenIndex = t_2.l(cursor, "SwipScreen")
        val anIndex = t_2.l(cursor, "AN")
        val tVIndex = t_2.l(cursor, "TV")
        val meterTypeIndex = t_2.l(cursor, "MeterType")
        val homeInfoStatusIndex = t_2.l(cursor, "HomeInfoStatus")
        val languageCodeIndex = t_2.l(cursor, "LanguageCode")
        val isEnableHideShowIndex = t_2.l(cursor, "isEnableHideShow")
        val customerTypeIndex = t_2.l(cursor, "CustomerType")
        val isShowGallonIndex = t_2.l(cursor, "isShowGallon")
        val isShowHCFIndex = t_2.l(cursor, "isShowHCF")
        val paymentModeIndex = t_2.l(cursor, "PaymentMode")
        val eIIndex = t_2.l(cursor, "EI")
        val isDefaultAccountIndex = t_2.l(cursor, "IsDefaultAccount")
        val timeOffsetIndex = t_2.l(cursor, "timeOffset")
        val cityNameIndex = t_2.l(cursor, "CityName")
        val utilityAccountNumberIndex =
            t_2.l(cursor, "UtilityAccountNumber")
        val timeZoneIndex = t_2.l(cursor, "timeZone")
        val templateTypeId_HomeBusinessIndex =
            t_2.l(cursor, "TemplateTypeId_HomeBusiness")
        val customerNoIndex = t_2.l(cursor, "CustomerNo")
        val customerTypeDescIndex =
            t_2.l(cursor, "CustomerTypeDesc")
        val defaultPaymentTypeIndex =
            t_2.l(cursor, "DefaultPaymentType")
        val accountIDIndex = t_2.l(cursor, "AccountID")
        val isExternalPowerRateLinkIndex =
            t_2.l(cursor, "IsExternalPowerRateLink")
        val isExternalWaterRateLinkIndex =
            t_2.l(cursor, "IsExternalWaterRateLink")
        val isExternalGasRateLinkIndex =
            t_2.l(cursor, "IsExternalGasRateLink")
        val isExternalPaymentLinkIndex =
            t_2.l(cursor, "IsExternalPaymentLink")
        val dashboardViewIndex = t_2.l(cursor, "DashboardView")
        val thermostatVersionIndex = t_2.l(cursor, "ThermostatVersion")
        val externalPowerRateLinkIndex =
            t_2.l(cursor, "ExternalPowerRateLink")
        val externalWaterRateLinkIndex =
            t_2.l(cursor, "ExternalWaterRateLink")
        val externalGasRateLinkIndex =
            t_2.l(cursor, "ExternalGasRateLink")
        val externalPaymentLinkIndex =
            t_2.l(cursor, "ExternalPaymentLink")
        val roleIdIndex = t_2.l(cursor, "roleId")
        val isModernStyleIndex = t_2.l(cursor, "isModernStyle")
        val firstNameIndex = t_2.l(cursor, "FirstName")
        val lastNameIndex = t_2.l(cursor, "LastName")
        val pCIndex = t_2.l(cursor, "PC")
        val aCIndex = t_2.l(cursor, "AC")
        val userNameIndex = t_2.l(cursor, "UserName")
        val contactTypeIndex = t_2.l(cursor, "ContactType")
        val zipCodeIndex = t_2.l(cursor, "ZipCode")
        val addressSubTypeIndex = t_2.l(cursor, "AddressSubType")
        val countryCodeIndex = t_2.l(cursor, "CountryCode")
        val pAYMENTCONFIGIndex = t_2.l(cursor, "PAYMENTCONFIG")
        val moduleId_HomeBusinessIndex =
            t_2.l(cursor, "ModuleId_HomeBusiness")
        val uptoDecimalPlacesIndex =
            t_2.l(cursor, "UptoDecimalPlaces")
        val isCSRFirstLoginIndex = t_2.l(cursor, "IsCSRFirstLogin")
        val stateNameIndex = t_2.l(cursor, "StateName")
        val countryNameIndex = t_2.l(cursor, "CountryName")
        // The list is presized to the row count so it does not grow while being filled.
        logInUserModelList = ArrayList<AuthConfig>(cursor.getCount())
        // moveToNext from the cursor's starting position visits every row, the first included. An
        // empty cursor skips the loop.
        while (cursor.moveToNext()) {
            val model = AuthConfig()
            // Columns are not read the same way. Some go through decodeIfPrefixed, paymentMode
            // goes through decryptString, and the rest are stored as read. A column's wrapper must
            // stay as it is when these lines are edited or reordered.
            model.userId = ((decodeIfPrefixed(cursor.getString(uiIndex))))
            model.name = ((decodeIfPrefixed(cursor.getString(nameIndex))))
            model.addressid = (cursor.getString(addressidIndex))
            model.address = ((decodeIfPrefixed(cursor.getString(addressIndex))))
            model.utilityPackages = (cursor.getString(utilityPackagesIndex))
            model.swipScreen = (cursor.getString(swipScreenIndex))
            model.accountNumber = ((decodeIfPrefixed(cursor.getString(anIndex))))
            model.tokenValue = (cursor.getString(tVIndex))
            model.meterType = (cursor.getString(meterTypeIndex))
            model.homeInfoStatus = (cursor.getString(homeInfoStatusIndex))
            model.languageCode = (cursor.getString(languageCodeIndex))
            model.isEnableHideShow = ((cursor.getString(isEnableHideShowIndex)))
            model.customerType = ((cursor.getString(customerTypeIndex)))
            model.isShowGallon = ((cursor.getString(isShowGallonIndex)))
            model.isShowHCF = (cursor.getString(isShowHCFIndex))
            model.paymentMode = (decryptString(cursor.getString(paymentModeIndex)))
            model.emailID = ((decodeIfPrefixed(cursor.getString(eIIndex))))
            // Boolean columns are stored as integers, and any non-zero value reads as true. For
            // example, 2 gives true and 0 gives false.
            model.isDefaultAccount = cursor.getInt(isDefaultAccountIndex) != 0
            model.timeOffset = cursor.getString(timeOffsetIndex)
            model.cityName = decodeIfPrefixed(cursor.getString(cityNameIndex))
            model.utilityAccountNumber = ((decodeIfPrefixed(cursor.getString(utilityAccountNumberIndex))))
            model.timeZone = (cursor.getString(timeZoneIndex))
            model.templateTypeId_HomeBusiness = cursor.getString(templateTypeId_HomeBusinessIndex)
            model.customerNo = ((decodeIfPrefixed(cursor.getString(customerNoIndex))))
            model.customerTypeDesc = (cursor.getString(customerTypeDescIndex))
            model.defaultPaymentType = (cursor.getString(defaultPaymentTypeIndex))
            model.accountID = (cursor.getString(accountIDIndex))
            model.isExternalPowerRateLink = cursor.getInt(isExternalPowerRateLinkIndex) != 0
            model.isExternalWaterRateLink = cursor.getInt(isExternalWaterRateLinkIndex) != 0
            model.isExternalGasRateLink = cursor.getInt(isExternalGasRateLinkIndex) != 0
            model.isExternalPaymentLink = cursor.getInt(isExternalPaymentLinkIndex) != 0
            model.dashboardView = (cursor.getString(dashboardViewIndex))
            model.thermostatVersion = ((cursor.getString(thermostatVersionIndex)))
            model.externalPowerRateLink = ((cursor.getString(externalPowerRateLinkIndex)))
            model.externalWaterRateLink = ((cursor.getString(externalWaterRateLinkIndex)))
            model.externalGasRateLink = (cursor.getString(externalGasRateLinkIndex))
            model.externalPaymentLink = (cursor.getString(externalPaymentLinkIndex))
            model.roleId = (cursor.getString(roleIdIndex))
            model.isModernStyle = (cursor.getInt(isModernStyleIndex) != 0)
            model.firstName = (decodeIfPrefixed(cursor.getString(firstNameIndex)))
            model.lastName = (decodeIfPrefixed(cursor.getString(lastNameIndex)))
            model.primeryContactNumber = (decodeIfPrefixed(cursor.getString(pCIndex)))
            model.alternateContactNumber = (decodeIfPrefixed(cursor.getString(aCIndex)))
            model.userName = ((decodeIfPrefixed(cursor.getString(userNameIndex))))
            model.contactType = (cursor.getString(contactTypeIndex))
            model.zipCode = (decodeIfPrefixed(cursor.getString(zipCodeIndex)))
            // addressSubType is kept as a plain int, not turned into a boolean like the flag
            // columns.
            model.addressSubType = cursor.getInt(addressSubTypeIndex)
            model.countryCode = ((decodeIfPrefixed(cursor.getString(countryCodeIndex))))
            model.PAYMENTCONFIG = (cursor.getString(pAYMENTCONFIGIndex))
            model.moduleId_HomeBusiness = ((cursor.getString(moduleId_HomeBusinessIndex)))
            model.uptoDecimalPlaces = (cursor.getString(uptoDecimalPlacesIndex))
            model.isCSRFirstLogin = (cursor.getString(isCSRFirstLoginIndex))
            model.stateName = ((decodeIfPrefixed(cursor.getString(stateNameIndex))))
            model.countryName = (cursor.getString(countryNameIndex))
            logInUserModelList.add(model)
        }
    } finally {
        // Runs even if a column read throws. The cursor is closed before the query is released.
        // The list is used only after the try finishes normally, so it is always assigned by then.
        cursor.close()
        sqlQuery.release()
    }
    // An empty table yields null rather than an empty result, so callers must handle null.
    return if (!logInUserModelList.isEmpty()) AccountProvider.fromList(logInUserModelList) else null
}
