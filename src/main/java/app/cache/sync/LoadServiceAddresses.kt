/*
 * Reads every row of the ServiceAddress table into ServiceAddress objects through Room's pooled
 * query and cursor helpers, not through a DAO query method. Column positions are looked up once by
 * name before the row loop, and then each row is copied field by field, with integer flags turned
 * into booleans. The call blocks the calling thread. The query and cursor are released in the
 * finally block whether the read finishes or throws.
 */
package app.cache.sync

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import androidx.room.util.query as dbQuery
import androidx.room.RoomSQLiteQuery

fun loadServiceAddresses(): List<ServiceAddress> {
    // This throws a NullPointerException if GlobalAccess.instance is not set yet; only the DAO's
    // database is used here.
    val serviceAddressDao = GlobalAccess.instance!!.database.getServiceAddressDao()
    // The query comes from Room's shared pool with zero bind arguments and must be released
    // exactly once, which the finally block does.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM ServiceAddress", 0)
    // Guards against running this blocking read on a thread that holds a suspending Room
    // transaction.
    serviceAddressDao.database.assertNotSuspendingTransaction()
    // Passing false skips copying the cursor into memory, and null means the query cannot be
    // cancelled; this function owns the cursor.
    val cursor: Cursor = dbQuery(serviceAddressDao.database, query, false, null)
    try {
        // Each lookup throws if its column is absent, so a table that lacks any one of these
        // columns fails the whole load before any row is read.
        val defaultPaymentTypeIndex = getColumnIndexOrThrow(cursor, "DefaultPaymentType")
        val customerTypeDescIndex = getColumnIndexOrThrow(cursor, "CustomerTypeDesc")
        val customerTypeIndex = getColumnIndexOrThrow(cursor, "CustomerType")
        val electricVehiclePlanIndex = getColumnIndexOrThrow(cursor, "ElectricVehiclePlan")
        // These strings must keep matching the table's column names, so renaming a column means
        // changing its string here as well.
        val electricVehiclePlanIdIndex = getColumnIndexOrThrow(cursor, "ElectricVehiclePlanid")
        val gasPlanNameIndex = getColumnIndexOrThrow(cursor, "GasPlanName")
        val gasPlanIdIndex = getColumnIndexOrThrow(cursor, "GasPlanId")
        val waterPlanNameIndex = getColumnIndexOrThrow(cursor, "WaterPlanName")
        val waterPlanIdIndex = getColumnIndexOrThrow(cursor, "WaterPlanId")
        val powerPlanIndex = getColumnIndexOrThrow(cursor, "PowerPlan")
        val powerPlanIdIndex = getColumnIndexOrThrow(cursor, "PowerPlanId")
        val meterTypeIndex = getColumnIndexOrThrow(cursor, "MeterType")
        val hasNonAmiMeterIndex = getColumnIndexOrThrow(cursor, "HasNonAMIMeter")
        val utilityAccountNumberIndex = getColumnIndexOrThrow(cursor, "UtilityAccountNumber")
        val roleIdIndex = getColumnIndexOrThrow(cursor, "RoleId")
        val accountNumberIndex = getColumnIndexOrThrow(cursor, "accountNumber")
        val defaultAccountNumberIndex = getColumnIndexOrThrow(cursor, "DefaultAccountNumber")
        val latitudeIndex = getColumnIndexOrThrow(cursor, "Latitude")
        val longitudeIndex = getColumnIndexOrThrow(cursor, "Longitude")
        val customerNumberIndex = getColumnIndexOrThrow(cursor, "CustomerNumber")
        val defaultAddressIdIndex = getColumnIndexOrThrow(cursor, "DefaultAddressId")
        val addressDetailsIndex = getColumnIndexOrThrow(cursor, "AddressDetails")
        val addressIndex = getColumnIndexOrThrow(cursor, "Address")
        val addressIdIndex = getColumnIndexOrThrow(cursor, "AddressId")
        val userIdIndex = getColumnIndexOrThrow(cursor, "UserID")
        val countryIndex = getColumnIndexOrThrow(cursor, "Country")
        val cityNameIndex = getColumnIndexOrThrow(cursor, "cityname")
        val zipCodeIndex = getColumnIndexOrThrow(cursor, "ZipCode")
        val isDefaultAccountIndex = getColumnIndexOrThrow(cursor, "IsDefaultAccount")
        val accountNickNameIndex = getColumnIndexOrThrow(cursor, "AccountNickName")
        val nickNameIndex = getColumnIndexOrThrow(cursor, "NickName")
        val stateNameIndex = getColumnIndexOrThrow(cursor, "StateName")
        val stateCodeIndex = getColumnIndexOrThrow(cursor, "StateCode")
        val stateIdIndex = getColumnIndexOrThrow(cursor, "StateId")
        val addressSubTypeIndex = getColumnIndexOrThrow(cursor, "AddressSubType")
        val customerFirstNameIndex = getColumnIndexOrThrow(cursor, "CustomerFirstName")
        val customerMiddleNameIndex = getColumnIndexOrThrow(cursor, "CustomerMiddleName")
        val customerLastNameIndex = getColumnIndexOrThrow(cursor, "CustomerLastName")
        // The list is sized from the row count up front, so adding rows never grows it; an empty
        // table gives an empty list.
        val list = ArrayList<ServiceAddress>(cursor.count)
        // The cursor starts before the first row, so moveToNext visits each row once; with no
        // ORDER BY, the order is whatever SQLite returns.
        while (cursor.moveToNext()) {
            val item = ServiceAddress()
            item.defaultPaymentType = cursor.getString(defaultPaymentTypeIndex)
            item.customerTypeDesc = cursor.getString(customerTypeDescIndex)
            item.customerType = cursor.getString(customerTypeIndex)
            item.electricVehiclePlan = cursor.getString(electricVehiclePlanIndex)
            item.electricVehiclePlanid = cursor.getString(electricVehiclePlanIdIndex)
            item.gasPlanName = cursor.getString(gasPlanNameIndex)
            item.gasPlanId = cursor.getString(gasPlanIdIndex)
            item.waterPlanName = cursor.getString(waterPlanNameIndex)
            item.waterPlanId = cursor.getString(waterPlanIdIndex)
            item.powerPlan = cursor.getString(powerPlanIndex)
            item.powerPlanId = cursor.getString(powerPlanIdIndex)
            item.meterType = cursor.getString(meterTypeIndex)
            // Any nonzero stored value becomes true, so 1 or 2 gives true and 0 gives false;
            // IsDefaultAccount follows the same rule.
            item.hasNonAMIMeter = cursor.getInt(hasNonAmiMeterIndex) != 0
            item.utilityAccountNumber = cursor.getString(utilityAccountNumberIndex)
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
            item.userID = cursor.getString(userIdIndex)
            item.country = cursor.getString(countryIndex)
            item.cityname = cursor.getString(cityNameIndex)
            item.zipCode = cursor.getString(zipCodeIndex)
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
        // Returning inside try still runs the finally block before the caller gets the list.
        return list
    } finally {
        // The cursor is closed before the query goes back to the pool, and neither may be used
        // after this point.
        cursor.close()
        query.release()
    }
}
