package app.cache.sync

import android.database.Cursor
import com.google.crypto.tink.internal.t_2
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import core.DbUtil
import app.db.wrapper.RoomSqlQuery

/**
 * Reads every ServiceAddress row and returns them in cursor order. An empty table gives an empty
 * list, not null. It blocks the caller and must not run inside a suspending transaction.
 */
fun loadServiceAddresses(): List<ServiceAddress> {
    val serviceAddressDao = GlobalAccess.instance!!.database.serviceAddressDao()
    // The 0 matches the query having no "?" placeholders to bind.
    val query = RoomSqlQuery.acquire(0, "SELECT * FROM ServiceAddress")
    serviceAddressDao.db.assertNotSuspendingTransaction()
    val cursor: Cursor = DbUtil.query(serviceAddressDao.db, query)
    try {
        // Each column index is looked up once by name before the loop. This keeps the mapping
        // independent of the column order that SELECT * returns. The names must match the table's
        // columns exactly, including case-sensitive spellings such as "ElectricVehiclePlanid" and
        // "cityname".
        val defaultPaymentTypeIndex = t_2.l(cursor, "DefaultPaymentType")
        val customerTypeDescIndex = t_2.l(cursor, "CustomerTypeDesc")
        val customerTypeIndex = t_2.l(cursor, "CustomerType")
        val electricVehiclePlanIndex = t_2.l(cursor, "ElectricVehiclePlan")
        val electricVehiclePlanIdIndex = t_2.l(cursor, "ElectricVehiclePlanid")
        val gasPlanNameIndex = t_2.l(cursor, "GasPlanName")
        val gasPlanIdIndex = t_2.l(cursor, "GasPlanId")
        val waterPlanNameIndex = t_2.l(cursor, "WaterPlanName")
        val waterPlanIdIndex = t_2.l(cursor, "WaterPlanId")
        val powerPlanIndex = t_2.l(cursor, "PowerPlan")
        val powerPlanIdIndex = t_2.l(cursor, "PowerPlanId")
        val meterTypeIndex = t_2.l(cursor, "MeterType")
        val hasNonAmiMeterIndex = t_2.l(cursor, "HasNonAMIMeter")
        val utilityAccountNumberIndex = t_2.l(cursor, "UtilityAccountNumber")
        val roleIdIndex = t_2.l(cursor, "RoleId")
        val accountNumberIndex = t_2.l(cursor, "accountNumber")
        val defaultAccountNumberIndex = t_2.l(cursor, "DefaultAccountNumber")
        val latitudeIndex = t_2.l(cursor, "Latitude")
        val longitudeIndex = t_2.l(cursor, "Longitude")
        val customerNumberIndex = t_2.l(cursor, "CustomerNumber")
        val defaultAddressIdIndex = t_2.l(cursor, "DefaultAddressId")
        val addressDetailsIndex = t_2.l(cursor, "AddressDetails")
        val addressIndex = t_2.l(cursor, "Address")
        val addressIdIndex = t_2.l(cursor, "AddressId")
        val userIdIndex = t_2.l(cursor, "UserID")
        val countryIndex = t_2.l(cursor, "Country")
        val cityNameIndex = t_2.l(cursor, "cityname")
        val zipCodeIndex = t_2.l(cursor, "ZipCode")
        val isDefaultAccountIndex = t_2.l(cursor, "IsDefaultAccount")
        val accountNickNameIndex = t_2.l(cursor, "AccountNickName")
        val nickNameIndex = t_2.l(cursor, "NickName")
        val stateNameIndex = t_2.l(cursor, "StateName")
        val stateCodeIndex = t_2.l(cursor, "StateCode")
        val stateIdIndex = t_2.l(cursor, "StateId")
        val addressSubTypeIndex = t_2.l(cursor, "AddressSubType")
        val customerFirstNameIndex = t_2.l(cursor, "CustomerFirstName")
        val customerMiddleNameIndex = t_2.l(cursor, "CustomerMiddleName")
        val customerLastNameIndex = t_2.l(cursor, "CustomerLastName")
        // The list is sized from the row count up front, so it does not grow while it is filled.
        val list = ArrayList<ServiceAddress>(cursor.count)
        while (cursor.moveToNext()) {
            val item = ServiceAddress()
            item.defaultPaymentType = cursor.getString(defaultPaymentTypeIndex)
            item.customerTypeDesc = cursor.getString(customerTypeDescIndex)
            item.customerType = cursor.getString(customerTypeIndex)
            item.electricVehiclePlan = cursor.getString(electricVehiclePlanIndex)
            item.electricVehiclePlanId = cursor.getString(electricVehiclePlanIdIndex)
            item.gasPlanName = cursor.getString(gasPlanNameIndex)
            item.gasPlanId = cursor.getString(gasPlanIdIndex)
            item.waterPlanName = cursor.getString(waterPlanNameIndex)
            item.waterPlanId = cursor.getString(waterPlanIdIndex)
            item.powerPlan = cursor.getString(powerPlanIndex)
            item.powerPlanId = cursor.getString(powerPlanIdIndex)
            item.meterType = cursor.getString(meterTypeIndex)
            // The flag is stored as an integer. Any nonzero value reads as true and 0 reads as
            // false.
            item.hasNonAmiMeter = cursor.getInt(hasNonAmiMeterIndex) != 0
            item.utilityAccountNumber = cursor.getString(utilityAccountNumberIndex)
            // RoleId, StateId and AddressSubType are read as Int, unlike the other ids, which are
            // read as strings.
            item.roleId = cursor.getInt(roleIdIndex)
            item.accountNumber = cursor.getString(accountNumberIndex)
            item.defaultAccountNumber = cursor.getString(defaultAccountNumberIndex)
            item.latitude = cursor.getString(latitudeIndex)
            item.longitude = cursor.getString(longitudeIndex)
            item.customerNumber = cursor.getString(customerNumberIndex)
            item.defaultAddressId = cursor.getString(defaultAddressIdIndex)
            item.addressDetails = cursor.getString(addressDetailsIndex)
            item.address = cursor.getString(addressIndex)
            item.addressId = cursor.getString(addressIdIndex)
            item.userId = cursor.getString(userIdIndex)
            item.country = cursor.getString(countryIndex)
            item.cityName = cursor.getString(cityNameIndex)
            item.zipCode = cursor.getString(zipCodeIndex)
            // Same integer-to-boolean rule as hasNonAmiMeter: only 0 is false.
            item.isDefaultAccount = cursor.getInt(isDefaultAccountIndex) != 0
            item.accountNickName = cursor.getString(accountNickNameIndex)
            item.nickName = cursor.getString(nickNameIndex)
            item.stateName = cursor.getString(stateNameIndex)
            item.stateCode = cursor.getString(stateCodeIndex)
            item.stateId = cursor.getInt(stateIdIndex)
            item.addressSubType = cursor.getInt(addressSubTypeIndex)
            item.customerFirstName = cursor.getString(customerFirstNameIndex)
            item.customerMiddleName = cursor.getString(customerMiddleNameIndex)
            item.customerLastName = cursor.getString(customerLastNameIndex)
            list.add(item)
        }
        return list
    } finally {
        // The cursor is closed and the query released even if reading a row throws. After release
        // the query must not be touched again.
        cursor.close()
        query.release()
    }
}
