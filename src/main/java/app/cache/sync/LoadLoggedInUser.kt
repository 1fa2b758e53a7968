/*
 * Finds cached login-user rows whose AN column matches the account number after decryptString,
 * maps each row into an AuthConfig, and hands the list to ListUtils.firstOrNull for the return
 * value. Column positions are looked up once, and then each row is copied field by field. Many
 * text fields go through decodeIfPrefixed, PaymentMode goes through decryptString, flag columns
 * are read as integers, and the rest are copied raw. The cursor and the pooled statement are freed
 * in finally before the list is reduced, so nothing is held open when the caller gets its result.
 */
package app.cache.sync

import app.collections.ListUtils
import androidx.room.RoomSQLiteQuery
import app.maintenance.AuthConfig
import app.ui.util.decodeIfPrefixed
import app.ui.util.decryptString
import androidx.room.util.query as dbQuery
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess

suspend fun loadLoggedInUser(accountNumber: String?) =
    GlobalAccess.instance!!.database.getLoginUserDao().run {
        // SELECT * is used, but reads go by name through the index lookups below. Column order in
        // the table does not matter, but a renamed or dropped column does.
        val _sql = "SELECT * FROM LogInUserTable WHERE AN = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        // The incoming value passes through decryptString before binding, so the query compares
        // the column against that output, not the raw argument. If decryptString yields null, NULL
        // is bound, no row can match, and the list stays empty.
        decryptString(accountNumber)?.let {
            _statement.bindString(1, it)
        }?: _statement.bindNull(1)
        // Room guard: this query blocks, so it must not run inside a suspending transaction on
        // database.
        database.assertNotSuspendingTransaction()
        // The false argument tells Room not to copy the cursor into memory, so rows are read from
        // the live cursor, which must stay open until the loop ends.
        val _cursor = dbQuery(database, _statement, false, null)
        // The try block's last expression becomes _list, so the finally cleanup runs before the
        // list is used.
        val _list = try {
            // Each getColumnIndexOrThrow throws when its column is missing from the result set,
            // which aborts the load before any row is read. finally still closes the cursor.
            val get_ui: Int = getColumnIndexOrThrow(_cursor, "UI")
            val get_name: Int = getColumnIndexOrThrow(_cursor, "Name")
            val get_addressId: Int = getColumnIndexOrThrow(_cursor, "Addressid")
            val get_address: Int = getColumnIndexOrThrow(_cursor, "Address")
            val get_utilityPackages: Int = getColumnIndexOrThrow(_cursor, "UtilityPackages")
            val get_swipScreen: Int = getColumnIndexOrThrow(_cursor, "SwipScreen")
            val get_accountNumber: Int = getColumnIndexOrThrow(_cursor, "AN")
            val get_tokenValue: Int = getColumnIndexOrThrow(_cursor, "TV")
            val get_meterType: Int = getColumnIndexOrThrow(_cursor, "MeterType")
            val get_homeInfoStatus: Int = getColumnIndexOrThrow(_cursor, "HomeInfoStatus")
            val get_languageCode: Int = getColumnIndexOrThrow(_cursor, "LanguageCode")
            val get_isEnableHideShow: Int = getColumnIndexOrThrow(_cursor, "isEnableHideShow")
            val get_customerType: Int = getColumnIndexOrThrow(_cursor, "CustomerType")
            val get_isShowGallon: Int = getColumnIndexOrThrow(_cursor, "isShowGallon")
            val get_isShowHCF: Int = getColumnIndexOrThrow(_cursor, "isShowHCF")
            val get_paymentMode: Int = getColumnIndexOrThrow(_cursor, "PaymentMode")
            val get_emailId: Int = getColumnIndexOrThrow(_cursor, "EI")
            val get_isDefaultAccount: Int = getColumnIndexOrThrow(_cursor, "IsDefaultAccount")
            val get_timeOffset: Int = getColumnIndexOrThrow(_cursor, "timeOffset")
            val get_cityName: Int = getColumnIndexOrThrow(_cursor, "CityName")
            val get_utilityAccountNumber: Int = getColumnIndexOrThrow(_cursor, "UtilityAccountNumber")
            val get_timeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
            val get_templateTypeId: Int = getColumnIndexOrThrow(_cursor, "TemplateTypeId_HomeBusiness")
            val get_customerNo: Int = getColumnIndexOrThrow(_cursor, "CustomerNo")
            val get_customerTypeDesc: Int = getColumnIndexOrThrow(_cursor, "CustomerTypeDesc")
            val get_defaultPaymentType: Int = getColumnIndexOrThrow(_cursor, "DefaultPaymentType")
            val get_accountId: Int = getColumnIndexOrThrow(_cursor, "AccountID")
            val get_isExternalPowerRateLink: Int = getColumnIndexOrThrow(_cursor, "IsExternalPowerRateLink")
            val get_isExternalWaterRateLink: Int = getColumnIndexOrThrow(_cursor, "IsExternalWaterRateLink")
            val get_isExternalGasRateLink: Int = getColumnIndexOrThrow(_cursor, "IsExternalGasRateLink")
            val get_isExternalPaymentLink: Int = getColumnIndexOrThrow(_cursor, "IsExternalPaymentLink")
            val get_dashboardView: Int = getColumnIndexOrThrow(_cursor, "DashboardView")
            val get_thermostatVersion: Int = getColumnIndexOrThrow(_cursor, "ThermostatVersion")
            val get_externalPowerRateLink: Int = getColumnIndexOrThrow(_cursor, "ExternalPowerRateLink")
            val get_externalWaterRateLink: Int = getColumnIndexOrThrow(_cursor, "ExternalWaterRateLink")
            val get_externalGasRateLink: Int = getColumnIndexOrThrow(_cursor, "ExternalGasRateLink")
            val get_externalPaymentLink: Int = getColumnIndexOrThrow(_cursor, "ExternalPaymentLink")
            val get_roleId: Int = getColumnIndexOrThrow(_cursor, "roleId")
            val get_isModernStyle: Int = getColumnIndexOrThrow(_cursor, "isModernStyle")
            val get_firstName: Int = getColumnIndexOrThrow(_cursor, "FirstName")
            val get_lastName: Int = getColumnIndexOrThrow(_cursor, "LastName")
            val get_primaryContactNumber: Int = getColumnIndexOrThrow(_cursor, "PC")
            val get_alternateContactNumber: Int = getColumnIndexOrThrow(_cursor, "AC")
            val get_userName: Int = getColumnIndexOrThrow(_cursor, "UserName")
            val get_contactType: Int = getColumnIndexOrThrow(_cursor, "ContactType")
            val get_zipCode: Int = getColumnIndexOrThrow(_cursor, "ZipCode")
            val get_addressSubType: Int = getColumnIndexOrThrow(_cursor, "AddressSubType")
            val get_countryCode: Int = getColumnIndexOrThrow(_cursor, "CountryCode")
            val get_paymentConfig: Int = getColumnIndexOrThrow(_cursor, "PAYMENTCONFIG")
            val get_moduleIdHomeBusiness: Int = getColumnIndexOrThrow(_cursor, "ModuleId_HomeBusiness")
            val get_uptoDecimalPlaces: Int = getColumnIndexOrThrow(_cursor, "UptoDecimalPlaces")
            val get_isCsrFirstLogin: Int = getColumnIndexOrThrow(_cursor, "IsCSRFirstLogin")
            val get_stateName: Int = getColumnIndexOrThrow(_cursor, "StateName")
            val get_countryName: Int = getColumnIndexOrThrow(_cursor, "CountryName")
            // Capacity is preset from the cursor's row count, so a match on 3 rows allocates
            // exactly 3 slots.
            val _result = ArrayList<AuthConfig>(_cursor.count)
            // A fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first. Zero rows leave the list empty.
            while (_cursor.moveToNext()) {
                val _item: AuthConfig
                _item = AuthConfig()
                // decodeIfPrefixed is applied to UI, Name, Address, AN, EI, CityName,
                // UtilityAccountNumber, CustomerNo, FirstName, LastName, PC, AC, UserName,
                // ZipCode, CountryCode and StateName. Other text columns, such as CountryName, are
                // taken as stored.
                _item.userId = decodeIfPrefixed(_cursor.getString(get_ui))
                _item.name = decodeIfPrefixed(_cursor.getString(get_name))
                _item.addressid = _cursor.getString(get_addressId)
                _item.address = decodeIfPrefixed(_cursor.getString(get_address))
                _item.utilityPackages = _cursor.getString(get_utilityPackages)
                _item.swipScreen = _cursor.getString(get_swipScreen)
                // AN is read back through decodeIfPrefixed, not decryptString, even though the
                // lookup key went through decryptString.
                _item.accountNumber = decodeIfPrefixed(_cursor.getString(get_accountNumber))
                _item.tokenValue = _cursor.getString(get_tokenValue)
                _item.meterType = _cursor.getString(get_meterType)
                _item.homeInfoStatus = _cursor.getString(get_homeInfoStatus)
                _item.languageCode = _cursor.getString(get_languageCode)
                _item.isEnableHideShow = _cursor.getString(get_isEnableHideShow)
                _item.customerType = _cursor.getString(get_customerType)
                _item.isShowGallon = _cursor.getString(get_isShowGallon)
                _item.isShowHCF = _cursor.getString(get_isShowHCF)
                // PaymentMode alone is read through decryptString, the same routine applied to the
                // lookup key, rather than decodeIfPrefixed.
                _item.paymentMode = decryptString(_cursor.getString(get_paymentMode))
                _item.emailID = decodeIfPrefixed(_cursor.getString(get_emailId))
                // Flag columns are stored as integers: 0 becomes false and any other value becomes
                // true, so 1 and 2 both give true.
                _item.isDefaultAccount = _cursor.getInt(get_isDefaultAccount) != 0
                _item.timeOffset = _cursor.getString(get_timeOffset)
                _item.cityName = decodeIfPrefixed(_cursor.getString(get_cityName))
                _item.utilityAccountNumber = decodeIfPrefixed(_cursor.getString(get_utilityAccountNumber))
                _item.timeZone = _cursor.getString(get_timeZone)
                _item.templateTypeId_HomeBusiness = _cursor.getString(get_templateTypeId)
                _item.customerNo = decodeIfPrefixed(_cursor.getString(get_customerNo))
                _item.customerTypeDesc = _cursor.getString(get_customerTypeDesc)
                _item.defaultPaymentType = _cursor.getString(get_defaultPaymentType)
                _item.accountID = _cursor.getString(get_accountId)
                _item.isExternalPowerRateLink = _cursor.getInt(get_isExternalPowerRateLink) != 0
                _item.isExternalWaterRateLink = _cursor.getInt(get_isExternalWaterRateLink) != 0
                _item.isExternalGasRateLink = _cursor.getInt(get_isExternalGasRateLink) != 0
                _item.isExternalPaymentLink = _cursor.getInt(get_isExternalPaymentLink) != 0
                _item.dashboardView = _cursor.getString(get_dashboardView)
                _item.thermostatVersion = _cursor.getString(get_thermostatVersion)
                _item.externalPowerRateLink = _cursor.getString(get_externalPowerRateLink)
                _item.externalWaterRateLink = _cursor.getString(get_externalWaterRateLink)
                _item.externalGasRateLink = _cursor.getString(get_externalGasRateLink)
                _item.externalPaymentLink = _cursor.getString(get_externalPaymentLink)
                _item.roleId = _cursor.getString(get_roleId)
                _item.isModernStyle = _cursor.getInt(get_isModernStyle) != 0
                _item.firstName = decodeIfPrefixed(_cursor.getString(get_firstName))
                _item.lastName = decodeIfPrefixed(_cursor.getString(get_lastName))
                _item.primeryContactNumber = decodeIfPrefixed(_cursor.getString(get_primaryContactNumber))
                _item.alternateContactNumber = decodeIfPrefixed(_cursor.getString(get_alternateContactNumber))
                _item.userName = decodeIfPrefixed(_cursor.getString(get_userName))
                _item.contactType = _cursor.getString(get_contactType)
                _item.zipCode = decodeIfPrefixed(_cursor.getString(get_zipCode))
                // AddressSubType is the only non-flag column read with getInt, so the AuthConfig
                // field holds the raw integer.
                _item.addressSubType = _cursor.getInt(get_addressSubType)
                _item.countryCode = decodeIfPrefixed(_cursor.getString(get_countryCode))
                _item.PAYMENTCONFIG = _cursor.getString(get_paymentConfig)
                _item.moduleId_HomeBusiness = _cursor.getString(get_moduleIdHomeBusiness)
                _item.uptoDecimalPlaces = _cursor.getString(get_uptoDecimalPlaces)
                // IsCSRFirstLogin and UptoDecimalPlaces are kept as strings here and are not
                // converted to a boolean or a number.
                _item.isCSRFirstLogin = _cursor.getString(get_isCsrFirstLogin)
                _item.stateName = decodeIfPrefixed(_cursor.getString(get_stateName))
                _item.countryName = _cursor.getString(get_countryName)
                _result.add(_item)
            }
            _result
        } finally {
            // Closing here, before the list is reduced, means no cursor stays open even when a
            // column lookup or a decrypt call throws.
            _cursor.close()
            // Gives the statement back to RoomSQLiteQuery's shared pool, and it must not be used
            // after this line.
            _statement.release()
        }
        // The list can hold several rows when more than one shares the same AN value. Only what
        // ListUtils.firstOrNull takes from it is returned.
        ListUtils.firstOrNull(_list)
    }
