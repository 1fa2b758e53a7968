/*
 * Gathers helpers used across the app. An instance answers permission and chooser callbacks with
 * no action, opens and closes file streams passed around as untyped objects that must be
 * InputStreams, feeds a ParcelFileDescriptor to a MediaMetadataRetriever, draws a straight shape
 * edge and logs failed tasks. The companion works without an instance: it works out where a line
 * chart's fill stops, turns JSON rows into ServiceAddress and Notice objects, and builds a review
 * fragment with its arguments. Parsing a service address can block the calling thread while stored
 * account data is looked up.
 */
package support

import account.edit.ReviewPaymentPlanDetailsFragment
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import app.billing.Notice
import app.cache.sync.AccountLookup
import app.cache.sync.LabelHelper
import app.chooser.DismissCallback
import app.crashreport.CrashlyticsLogger
import app.mediapicker.MediaLoader
import com.google.android.gms.tasks.Task
import app.permission.PermissionResultCallback
import app.review.ReviewItemJson
import app.ui.util.isValidText
import app.ui.util.parseIntOrDefault
import app.ui.util.trimOrEmpty
import app.util.StringUtils
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.google.android.material.shape.ShapePath
import kotlinx.coroutines.runBlocking
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import com.pelnelio.scm.module.success.model.ReviewItem
import app.ui.BaseFragment
import app.coroutines.AppDispatchers
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

open class AppHelpers : PermissionResultCallback,
    DismissCallback {

    /**
     * The fragment argument is not kept, so this instance acts the same as one from the
     * no-argument constructor.
     */
    constructor(settings: BaseFragment)

    /**
     * Matches what openStream returns and what closeStream casts to.
     */
    fun getDataClass(): Class<*> {
        return InputStream::class.java
    }

    /**
     * The object must be a ParcelFileDescriptor; any other type throws ClassCastException at the
     * cast.
     */
    fun setDataSource(retriever: MediaMetadataRetriever, `object`: Any) {
        retriever.setDataSource((`object` as ParcelFileDescriptor).getFileDescriptor())
    }

    fun release() {

    }

    /**
     * Neither permission outcome changes any state here.
     */
    override fun onDenied() {
    }

    override fun onGranted() {
    }

    // Closing the chooser needs nothing more.
    override fun onDismiss() {
    }

    /**
     * Throws FileNotFoundException if the file cannot be opened; the returned stream should be
     * passed to closeStream.
     */
    @Throws(FileNotFoundException::class)
    fun openStream(file: File): Any {
        return FileInputStream(file)
    }

    /**
     * Expects the object from openStream; anything that is not an InputStream fails the cast.
     */
    @Throws(IOException::class)
    fun closeStream(`object`: Any) {
        (`object` as InputStream).close()
    }

    /**
     * Open, so subclasses may answer true; the base answer is false.
     */
    open fun isFileBased(): Boolean {
        return false
    }

    // Draws a straight edge from the start to the given length on the x axis.
    open fun addEdge(length: Float, center: Float, fraction: Float, path: ShapePath) {
        path.lineTo(length, 0.0f)
    }

    /**
     * Logs only a failed task with its exception; the result is null in both cases.
     */
    fun then(task: Task<*>): Any? {
        if (!task.isSuccessful) {
            CrashlyticsLogger.instance.error("Error fetching settings.", task.exception)
        }
        return null
    }

    constructor()

    companion object {
        // Baseline the fill area is drawn to: zero when the values cross it, otherwise the chart bound.
        fun getFillLinePosition(dataSet: LineDataSet, chart: LineDataProvider): Float {
            val max = chart.getYChartMax()
            var min = chart.getYChartMin()
            val data = chart.getLineData()
            var fillMin = 0f

            // When this data set spans zero (for example maxY 5, minY -3), the fill stays at 0,
            // the starting value of fillMin.
            if (dataSet.maxY > 0f && dataSet.minY < 0f) {
            } else {
                val max1: Float

                // max1 is 0 when any chart data is positive, otherwise the chart's top bound; it
                // is used for sets that reach below zero.
                if (data.maxY > 0f) {
                    max1 = 0f
                } else {
                    max1 = max
                }

                // A chart whose data dips below zero moves the lower bound to 0.
                if (data.minY < 0f) {
                    min = 0f
                }

                // Example: set minY 2, chart data minY 2, chart min 1.5 gives 1.5; if other data
                // reach -4, min became 0 and the fill stops at 0.
                if (dataSet.minY >= 0f) {
                    fillMin = min
                } else {
                    fillMin = max1
                }
            }

            return fillMin
        }

        // Builds a ServiceAddress from one JSON row; string keys that are absent become empty
        // strings through optString, so the string fields are never null.
        fun parseServiceAddress(jsonObject: JSONObject): ServiceAddress {
            val serviceObject = ServiceAddress()
            val accNumber: String = jsonObject.optString("AccountNumber")
            serviceObject.accountNumber = accNumber
            val customerNum: String = jsonObject.optString("BpNumber")
            serviceObject.customerNumber = customerNum
            val userId: String = jsonObject.optString("UserID")
            serviceObject.userID = userId
            // -1 is kept when RoleID is absent.
            serviceObject.selectedIndex = jsonObject.optInt("RoleID", -1)
            val roleName: String = jsonObject.optString("roleName", "")

            val addressDetails: String = jsonObject.optString("AddressDetails")
            serviceObject.addressDetails = addressDetails

            val addressID: String = jsonObject.optString("AddressId")
            serviceObject.addressId = addressID

            val defaultAddressID: String = jsonObject.optString("DefaultAddressId")
            serviceObject.defaultAddressId = defaultAddressID

            val defaultAccountNumber: String = jsonObject.optString("DefaultAccountNumber")
            serviceObject.defaultAccountNumber = defaultAccountNumber
            val utilityAccountNumber: String = jsonObject.optString("UtilityAccountNumber")
            serviceObject.utilityAccountNumber = utilityAccountNumber

            val meterType: String = jsonObject.optString("MeterType")
            serviceObject.meterType = meterType

            val powerPlanId: String = jsonObject.optString("PowerPlanId")
            serviceObject.powerPlanId = powerPlanId

            val powerPlan: String = jsonObject.optString("PowerPlan")
            serviceObject.powerPlan = powerPlan

            val waterPlanId: String = jsonObject.optString("WaterPlanId")
            serviceObject.waterPlanId = waterPlanId

            val waterPlanName: String = jsonObject.optString("WaterPlanName")
            serviceObject.waterPlanName = waterPlanName

            val gasPlanId: String = jsonObject.optString("GasPlanId")
            serviceObject.gasPlanId = gasPlanId

            val gasPlanName: String = jsonObject.optString("GasPlanName")
            serviceObject.gasPlanName = gasPlanName

            val evPlanId: String = jsonObject.optString("ElectricVehiclePlanid")
            serviceObject.electricVehiclePlanid = evPlanId

            val evPlanName: String = jsonObject.optString("ElectricVehiclePlan")
            serviceObject.electricVehiclePlan = evPlanName


            val customerType: String = jsonObject.optString("CustomerType")
            serviceObject.customerType = customerType

            val customerTypeDesc: String = jsonObject.optString("CustomerTypeDesc")
            serviceObject.customerTypeDesc = customerTypeDesc

            val defaultPaymentType: String = jsonObject.optString("DefaultPaymentType")
            serviceObject.defaultPaymentType = defaultPaymentType


            val cityName: String = jsonObject.optString("CityName")
            serviceObject.cityname = cityName

            val latitude: String = jsonObject.optString("Latitude")
            serviceObject.latitude = latitude
            val longitude: String = jsonObject.optString("Longitude")
            serviceObject.longitude = longitude
            val address: String = jsonObject.optString("Address")
            serviceObject.address = address

            val CountryName: String = jsonObject.optString("CountryName")
            serviceObject.country = CountryName

            val ZipCode: String = jsonObject.optString("ZipCode")
            serviceObject.zipCode = ZipCode
            val nickName: String = jsonObject.optString("NickName")
            serviceObject.nickName = nickName

            val stateName: String = jsonObject.optString("StateName")
            serviceObject.stateName = stateName.trimOrEmpty()

            val stateCode: String = jsonObject.optString("StateCode")
            serviceObject.stateCode = stateCode.trimOrEmpty()

            // StateId defaults to 1 when absent.
            serviceObject.stateId = jsonObject.optInt("StateId", 1)

            serviceObject.hasNonAMIMeter = jsonObject.optBoolean("HasNonAMIMeter", false)

            // An empty nickname falls back to a label: customer type "1" gets the home label, any
            // other value, including an empty one, gets the business label.
            if (serviceObject.nickName.length == 0) {
                if (serviceObject.customerType == "1") {
                    serviceObject.nickName = LabelHelper.getResourceLabel(
                            R.string.ML_MyAccount_MyHome
                        )
                } else {
                    serviceObject.nickName = LabelHelper.getResourceLabel(
                            R.string.ML_MyAccount_MyBusiness
                        )
                }
            }
            if (serviceObject.accountNumber.isValidText()) {
                val accountNumber: String = serviceObject.accountNumber
                // The stored account data is looked up once to check it and once more to read it.
                if ((runBlocking(AppDispatchers.background, AccountLookup(accountNumber, null))) != null) {
                    val lookupNumber: String = serviceObject.accountNumber
                    val master: ServiceAddress? =
                        runBlocking(AppDispatchers.background, AccountLookup(lookupNumber, null))
                    // The !! relies on this second lookup returning non-null like the check just
                    // before it.
                    serviceObject.accountNickName = master!!.nickName
                }
            }

            // The raw text is trimmed before it is compared with "true".
            serviceObject.isDefaultAccount =
                StringUtils.equals(
                    jsonObject.optString("IsDefaultAccount").trimOrEmpty(),
                    "true",
                    true
                )
            // AddressSubType arrives as a string and goes to parseIntOrDefault with 0 as its
            // default argument.
            serviceObject.position = parseIntOrDefault(0, jsonObject.optString("AddressSubType"))
            serviceObject.label = jsonObject.optString("CustomerFirstName")
            serviceObject.hint = jsonObject.optString("CustomerMiddleName")
            serviceObject.note = jsonObject.optString("CustomerLastName")
            return serviceObject
        }

        /** One bill summary section (a Table1 row) as its notice. */
        fun parseSection(jsonobj: JSONObject): Notice = parseNotice(jsonobj)

        // Only two keys reach the Notice: HeadId becomes status, 0 when absent through optInt, and
        // Value becomes message, empty when absent.
        fun parseNotice(jsonobj: JSONObject): Notice {
            val notice = Notice()
            notice.message = ""
            notice.status = jsonobj.optInt("HeadId")
            val section: String = jsonobj.optString("Section")

            val headerName: String = jsonobj.optString("HeaderName")
            val sortOrder: Int = jsonobj.optInt("SortOrder")
            val headerType: Int = jsonobj.optInt("HeaderType")
            val colour: String = jsonobj.optString("ColorCode")
            val value: String = jsonobj.optString("Value")
            notice.message = value

            val dbValue: String = jsonobj.optString("DBValue")
            val imagePath: String = jsonobj.optString("ImagePath")
            val imageToolTip: String = jsonobj.optString("ImageToolTipTextKey")
            val imageLink: String = jsonobj.optString("ImageLinkPath")
            val isShow: Int = jsonobj.optInt("IsShow")
            val status: Int = jsonobj.optInt("BillingId")
            val lastRechageAmount: String = jsonobj.optString("LastRechargeAmount")
            val lastRechageAmountDB: Double =
                jsonobj.optDouble("LastRechargeAmountDB")
            val lastPaymentDate: String = jsonobj.optString("LastPaymentDate")
            val lastPaymentDBDate: String = jsonobj.optString("LastPaymentDBDate")
            val isRecurringPayment: Boolean = jsonobj.optBoolean("IsRecurringPayment")
            val lastRechargeDate: String = jsonobj.optString("LastRechargeDate")
            return notice
        }

        // The items travel as a JSON string. ReviewPaymentPlanDetailsFragment must read the same two argument
        // keys.
        fun newReviewFragment(
            reviewType: String,
            reviewItems: ArrayList<ReviewItem>
        ): ReviewPaymentPlanDetailsFragment {
            val f = ReviewPaymentPlanDetailsFragment()
            val args = Bundle()
            args.putString("com.pelnelio.scm.REVIEW_TYPE", reviewType)
            args.putString("com.pelnelio.scm.REVIEW_ITEMS", ReviewItemJson.toJson(reviewItems))
            // The arguments are attached before the fragment is returned, so they are in place
            // when the fragment reads them.
            f.setArguments(args)
            return f
        }
    }
}
