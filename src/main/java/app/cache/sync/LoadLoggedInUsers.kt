/*
 * Reads every row of LogInUserTable through a raw Room query and builds one AuthConfig per row,
 * copying each column into its field. Personal text columns go through decodeIfPrefixed, the
 * payment mode goes through decryptString, and integer flag columns become booleans. The cursor
 * and the pooled query are released in a finally block, whether mapping succeeds or throws. A
 * filled list is handed to AccountProvider.fromList, and an empty table yields null.
 */
package app.cache.sync

import app.maintenance.AuthConfig
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import session.AccountProvider
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as dbQuery
import app.ui.util.decodeIfPrefixed
import app.ui.util.decryptString

/**
 * Returns null when the table has no rows, and otherwise whatever AccountProvider.fromList builds
 * from the list, which is why the declared type is Any?. The query below is a blocking read on the
 * calling thread even though the function is marked suspend.
 */
suspend fun loadLoggedInUsers(): Any? {
    val loginDao = GlobalAccess.instance!!.database.getLoginUserDao()
    // The statement has no placeholders, so it takes zero bind arguments. The object comes from
    // Room's shared pool and must be released in the finally block.
    val sqlQuery = RoomSQLiteQuery.acquire(
        "SELECT * FROM LogInUserTable", 0)
    val db = loginDao.database
    // Room's guard against running this blocking read from inside a suspending transaction; it
    // throws instead of querying.
    db.assertNotSuspendingTransaction()
    // No copy of the cursor is made (false) and no cancellation signal is passed, so the cursor
    // stays open on the database until the finally block closes it.
    val cursor = dbQuery(db, sqlQuery, false, null)
    val logInUserModelList: ArrayList<AuthConfig>
    try {
        // Each column position is looked up by name once, before the loop. A missing column throws
        // IllegalArgumentException, so a renamed column fails here instead of reading the wrong
        // data. Short names such as UI, AN, TV, EI, PC and AC are the stored column names and must
        // match the table exactly.
        val uiIndex = getColumnIndexOrThrow(cursor, "UI")
        val nameIndex = getColumnIndexOrThrow(cursor, "Name")
        val addressidIndex = getColumnIndexOrThrow(cursor, "Addressid")
        val addressIndex = getColumnIndexOrThrow(cursor, "Address")
        val utilityPackagesIndex = getColumnIndexOrThrow(cursor, "UtilityPackages")
        val swipScreenIndex = getColumnIndexOrThrow(cursor, "SwipScreen")
        val anIndex = getColumnIndexOrThrow(cursor, "AN")
        val tVIndex = getColumnIndexOrThrow(cursor, "TV")
        val meterTypeIndex = getColumnIndexOrThrow(cursor, "MeterType")
        val homeInfoStatusIndex = getColumnIndexOrThrow(cursor, "HomeInfoStatus")
        val languageCodeIndex = getColumnIndexOrThrow(cursor, "LanguageCode")
        val isEnableHideShowIndex = getColumnIndexOrThrow(cursor, "isEnableHideShow")
        val customerTypeIndex = getColumnIndexOrThrow(cursor, "CustomerType")
        val isShowGallonIndex = getColumnIndexOrThrow(cursor, "isShowGallon")
        val isShowHCFIndex = getColumnIndexOrThrow(cursor, "isShowHCF")
        val paymentModeIndex = getColumnIndexOrThrow(cursor, "PaymentMode")
        val eIIndex = getColumnIndexOrThrow(cursor, "EI")
        val isDefaultAccountIndex = getColumnIndexOrThrow(cursor, "IsDefaultAccount")
        val timeOffsetIndex = getColumnIndexOrThrow(cursor, "timeOffset")
        val cityNameIndex = getColumnIndexOrThrow(cursor, "CityName")
        val utilityAccountNumberIndex =
            getColumnIndexOrThrow(cursor, "UtilityAccountNumber")
        val timeZoneIndex = getColumnIndexOrThrow(cursor, "timeZone")
        val templateTypeId_HomeBusinessIndex =
            getColumnIndexOrThrow(cursor, "TemplateTypeId_HomeBusiness")
        val customerNoIndex = getColumnIndexOrThrow(cursor, "CustomerNo")
        val customerTypeDescIndex =
            getColumnIndexOrThrow(cursor, "CustomerTypeDesc")
        val defaultPaymentTypeIndex =
            getColumnIndexOrThrow(cursor, "DefaultPaymentType")
        val accountIDIndex = getColumnIndexOrThrow(cursor, "AccountID")
        val isExternalPowerRateLinkIndex =
            getColumnIndexOrThrow(cursor, "IsExternalPowerRateLink")
        val isExternalWaterRateLinkIndex =
            getColumnIndexOrThrow(cursor, "IsExternalWaterRateLink")
        val isExternalGasRateLinkIndex =
            getColumnIndexOrThrow(cursor, "IsExternalGasRateLink")
        val isExternalPaymentLinkIndex =
            getColumnIndexOrThrow(cursor, "IsExternalPaymentLink")
        val dashboardViewIndex = getColumnIndexOrThrow(cursor, "DashboardView")
        val thermostatVersionIndex = getColumnIndexOrThrow(cursor, "ThermostatVersion")
        val externalPowerRateLinkIndex =
            getColumnIndexOrThrow(cursor, "ExternalPowerRateLink")
        val externalWaterRateLinkIndex =
            getColumnIndexOrThrow(cursor, "ExternalWaterRateLink")
        val externalGasRateLinkIndex =
            getColumnIndexOrThrow(cursor, "ExternalGasRateLink")
        val externalPaymentLinkIndex =
            getColumnIndexOrThrow(cursor, "ExternalPaymentLink")
        val roleIdIndex = getColumnIndexOrThrow(cursor, "roleId")
        val isModernStyleIndex = getColumnIndexOrThrow(cursor, "isModernStyle")
        val firstNameIndex = getColumnIndexOrThrow(cursor, "FirstName")
        val lastNameIndex = getColumnIndexOrThrow(cursor, "LastName")
        val pCIndex = getColumnIndexOrThrow(cursor, "PC")
        val aCIndex = getColumnIndexOrThrow(cursor, "AC")
        val userNameIndex = getColumnIndexOrThrow(cursor, "UserName")
        val contactTypeIndex = getColumnIndexOrThrow(cursor, "ContactType")
        val zipCodeIndex = getColumnIndexOrThrow(cursor, "ZipCode")
        val addressSubTypeIndex = getColumnIndexOrThrow(cursor, "AddressSubType")
        val countryCodeIndex = getColumnIndexOrThrow(cursor, "CountryCode")
        val pAYMENTCONFIGIndex = getColumnIndexOrThrow(cursor, "PAYMENTCONFIG")
        val moduleId_HomeBusinessIndex =
            getColumnIndexOrThrow(cursor, "ModuleId_HomeBusiness")
        val uptoDecimalPlacesIndex =
            getColumnIndexOrThrow(cursor, "UptoDecimalPlaces")
        val isCSRFirstLoginIndex = getColumnIndexOrThrow(cursor, "IsCSRFirstLogin")
        val stateNameIndex = getColumnIndexOrThrow(cursor, "StateName")
        val countryNameIndex = getColumnIndexOrThrow(cursor, "CountryName")
        // The capacity is set to the row count so the list does not grow while it fills.
        logInUserModelList = ArrayList<AuthConfig>(cursor.getCount())
        // The cursor starts before the first row, so moveToNext visits every row once, including
        // the first. With zero rows the loop body never runs.
        while (cursor.moveToNext()) {
            val model = AuthConfig()
            // Columns read through decodeIfPrefixed are stored in a transformed form. Plain
            // getString columns are copied as stored, and a NULL column gives null.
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
            // PaymentMode is the only column passed through decryptString instead of
            // decodeIfPrefixed.
            model.paymentMode = (decryptString(cursor.getString(paymentModeIndex)))
            model.emailID = ((decodeIfPrefixed(cursor.getString(eIIndex))))
            // Integer flag columns map to booleans, and any nonzero value is true. For example, 1
            // gives true, while 0 or NULL gives false.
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
            // AddressSubType is kept as an Int, so a NULL column reads as 0.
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
        cursor.close()
        sqlQuery.release()
    }
    // An empty table returns null instead of an empty result, so callers must handle null.
    return if (!logInUserModelList.isEmpty()) AccountProvider.fromList(logInUserModelList) else null
}
