/*
 * Builds billing data for the app: parseBillingResponse turns a JSON bill reply into a
 * UtilityBillingResponse whose rows are grouped by section, and smaller helpers read master data
 * and bill summaries from JSON, XOR-mask bytes, draw a straight path and create titled fragments.
 * Parsing depends on shared state in BillHeadIds: initCodeList fills amountIds once, and
 * parseBillingResponse calls it before any row is checked against that list. formatAmount and
 * addToMap are called for every parsed row, so a change to them changes every section's values.
 * The constructor with a Context only reads resources named after a layer.
 */
package app.billing5

import android.content.Context
import android.graphics.Path
import android.os.Bundle
import android.util.Base64
import app.billhead.BillHeadIds
import app.billing.Address
import androidx.core.content.res.ResourcesCompat
import app.ui.PlaceholderFragment
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.application.data.database.entities.MasterData
import com.pelnelio.scm.module.billing.model.UtilityBillDataSet
import com.pelnelio.scm.module.billing.model.UtilityBillMapDataSet
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse
import password.ItemsListener
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BillingUtils : ItemsListener {

    constructor()

    /**
     * Resource names are built from layerName, so "radar" looks up "aerismaps_radar_show_cone"; if
     * a name is missing, getIdentifier returns 0 and the getBoolean or getColor call that follows
     * throws Resources.NotFoundException.
     */
    constructor(context: Context, layerName: String) {
        val apiKey = context.resources
        val packageName = context.packageName
        val correctionFromPlot = apiKey.getBoolean(
            apiKey.getIdentifier("aerismaps_" + layerName + "_show_cone", "bool", packageName)
        )
        val drawsCone = apiKey.getBoolean(
            apiKey.getIdentifier("aerismaps_" + layerName + "_show_line", "bool", packageName)
        )
        val drawColor = apiKey.getIdentifier("aerismaps_" + layerName + "_cone_line_color", "color", packageName)
        ResourcesCompat.getColor(context.resources, drawColor, null)
        ResourcesCompat.getColor(context.resources, apiKey.getIdentifier("aerismaps_" + layerName + "_cone_fill_color", "color", packageName), null)
        ResourcesCompat.getColor(context.resources, apiKey.getIdentifier("aerismaps_" + layerName + "_line_color", "color", packageName), null)
    }

    /**
     * Both listener callbacks ignore the list they are given.
     */
    override fun onItemsLoaded(items: ArrayList<*>) {}

    override fun onItemsCleared(items: ArrayList<*>) {}

    companion object {

        var instance: BillingUtils? = null

        /**
         * Changes data in place, so the caller's array holds the masked bytes afterwards; with a
         * 3-byte key, byte 4 uses key byte 1 (4 % 3). masking true decodes the result as UTF-8
         * text, otherwise it is Base64-encoded with flag 0 (DEFAULT), which wraps lines and ends
         * with a newline.
         */
        fun xorWithKey(data: ByteArray, algorithm: ByteArray, masking: Boolean): String {
            // XOR each byte with the repeating key
            var i = 0
            while (i < data.size) {
                data[i] = (data[i].toInt() xor algorithm[i % algorithm.size].toInt()).toByte()
                i++
            }
            return if (masking) {
                String(data, Charsets.UTF_8)
            } else {
                Base64.encodeToString(data, 0)
            }
        }

        /**
         * The returned fragment carries only this bundle as its arguments, with the title under
         * "com.pelnelio.scm.TITLE" plus every entry of param.
         */
        fun createTitledFragment(param: Bundle?, title: String): PlaceholderFragment {
            val placeholderFragment = PlaceholderFragment()
            val bundle = Bundle()
            bundle.putString("com.pelnelio.scm.TITLE", title)
            if (param != null) {
                // Added after the title, so a "com.pelnelio.scm.TITLE" entry in param replaces title.
                bundle.putAll(param)
            }
            placeholderFragment.arguments = bundle
            return placeholderFragment
        }

        /**
         * A null input is parsed as "{}", which has no "Table1", so getString throws, the catch
         * logs it and the response comes back with only its default values and no maps set; every
         * JSONException ends the same way, keeping whatever was filled in before it.
         */
        fun parseBillingResponse(utilityBillingResponse: String?): UtilityBillingResponse {
            val utilityBillingResponse1 = UtilityBillingResponse()
            try {
                initCodeList()
                val utilityBillMapDataSetHashMap = LinkedHashMap<String, UtilityBillMapDataSet>()
                val showedItemMapHashMap = LinkedHashMap<String, UtilityBillMapDataSet>()
                val jsonObject = JSONObject(utilityBillingResponse ?: "{}")
                // Status defaults to 1 when the first proxy entry has none; these values are
                // overwritten if Table1 holds exactly one row.
                val responseProxy = jsonObject.opt("objResponseProxy")
                responseProxy?.toString()

                if (responseProxy is JSONArray && responseProxy.length() > 0) {
                    val proxyResponse = responseProxy.opt(0)
                    if (proxyResponse is JSONObject) {
                        utilityBillingResponse1.responseStatus = proxyResponse.optInt("Status", 1).toString()
                        utilityBillingResponse1.noDillDataMessage = trimOrEmpty(proxyResponse.optString("Message"))
                    }
                }
                // getString returns "null" for a JSON null, which marks the bill as not generated;
                // an array value is turned back into text and parsed again here.
                if (jsonObject.getString("Table1") != "null") {
                    val jsonObject2 = JSONArray(jsonObject.getString("Table1"))
                    // A single row is read as a status and message reply rather than bill data, so
                    // the method returns before any maps are set.
                    if (jsonObject2.length() == 1) {
                        val optJSONObject = jsonObject2.getJSONObject(0)
                        val status = optJSONObject.optString("Status")
                        val str = optJSONObject.optString("Message")
                        utilityBillingResponse1.responseStatus = status
                        utilityBillingResponse1.noDillDataMessage = str
                        return utilityBillingResponse1
                    }
                    for (i in 0 until jsonObject2.length()) {
                        val jsonObject3 = jsonObject2.getJSONObject(i)
                        val utilityBillDataSet = UtilityBillDataSet()
                        utilityBillDataSet.headId = jsonObject3.optString("HeadId")
                        utilityBillDataSet.section = jsonObject3.optString("Section")
                        utilityBillDataSet.headerName = jsonObject3.optString("HeaderName")
                        utilityBillDataSet.sortOrder = jsonObject3.optString("SortOrder")
                        utilityBillDataSet.headerType = jsonObject3.optString("HeaderType")
                        utilityBillDataSet.colorCode = jsonObject3.optString("ColorCode")
                        utilityBillDataSet.value = jsonObject3.optString("Value")
                        utilityBillDataSet.imagePath = jsonObject3.optString("ImagePath")
                        utilityBillDataSet.imageToolTipTextKey = jsonObject3.optString("ImageToolTipTextKey")
                        utilityBillDataSet.ImageLinkPath = jsonObject3.optString("ImageLinkPath")
                        utilityBillDataSet.isShow = jsonObject3.optString("IsShow")
                        utilityBillDataSet.billingId = jsonObject3.optString("BillingId")
                        utilityBillDataSet.lastRechargeAmount = jsonObject3.optString("LastRechargeAmount")
                        utilityBillDataSet.Dbvalue = jsonObject3.optString("DBValue")

                        // Missing amounts become 0.0; optDouble gives NaN when the key exists but
                        // its value is not a number.
                        utilityBillDataSet.lastRechargeAmountDB =
                            if (jsonObject3.has("LastRechargeAmountDB")) {
                                jsonObject3.optDouble("LastRechargeAmountDB")
                            } else {
                                0.0
                            }

                        utilityBillDataSet.lastPaymentDate = jsonObject3.optString("LastPaymentDate")
                        utilityBillDataSet.lastPaymentDBDate = jsonObject3.optString("LastPaymentDBDate")

                        utilityBillDataSet.lastPaymentAmount =
                            if (jsonObject3.has("LastPaymentAmount")) {
                                jsonObject3.optDouble("LastPaymentAmount")
                            } else {
                                0.0
                            }

                        utilityBillDataSet.isRecurringPayment = jsonObject3.optBoolean("IsRecurringPayment")
                        utilityBillDataSet.showBugetBillNotif_OnBillDashboard = jsonObject3.optBoolean("ShowBugetBillNotif_OnBillDashboard")
                        utilityBillDataSet.lastRechargeDate = jsonObject3.optString("LastRechargeDate")
                        utilityBillDataSet.billingDate = jsonObject3.optString("BillingDate")
                        utilityBillDataSet.toDate = jsonObject3.optString("Todate")

                        if ("25" == utilityBillDataSet.headId) {
                            utilityBillingResponse1.billDueDate = utilityBillDataSet.value.orEmpty()
                        }
                        if (utilityBillDataSet.headId == "18") {
                            utilityBillingResponse1.billingPeriod = utilityBillDataSet.value.orEmpty()
                            // Keeps the text after the first "to": "01/05 to 31/05" gives "
                            // 31/05", with the leading space kept.
                            if (isValidText(utilityBillDataSet.Dbvalue)) {
                                utilityBillingResponse1.billToDate = utilityBillDataSet.Dbvalue!!.split("to")[1].toString()
                            }
                        }
                        if (utilityBillDataSet.headId == "86") {
                            utilityBillingResponse1.inVoiceNumber = utilityBillDataSet.value.orEmpty()
                        }
                        if (utilityBillDataSet.headId == "22") {
                            // Runs before the amountIds step below rewrites value, so the total is
                            // formatted from the raw value; "22" is also in amountIds.
                            utilityBillingResponse1.totalAmountDue = formatAmount(utilityBillDataSet)
                        }
                        // The !! relies on initCodeList having run at the start of this method.
                        if (BillHeadIds.amountIds!!.contains(utilityBillDataSet.headId)) {
                            utilityBillDataSet.value = formatAmount(utilityBillDataSet)
                        }
                        // LinkedHashMap keeps sections in the order they first appear, and each
                        // section keeps its rows in input order; a missing section is grouped
                        // under "".
                        var orPut = utilityBillMapDataSetHashMap[utilityBillDataSet.section.orEmpty()]
                        if (orPut == null) {
                            orPut = UtilityBillMapDataSet()
                        }
                        addToMap(utilityBillDataSet, orPut)
                        utilityBillMapDataSetHashMap[utilityBillDataSet.section.orEmpty()] = orPut

                        // A row shown this way sits in both maps as the same object, so changing
                        // it in one map changes it in the other.
                        if (utilityBillDataSet.isShow == "1") {
                            var orPut2 = showedItemMapHashMap[utilityBillDataSet.section.orEmpty()]
                            if (orPut2 == null) {
                                orPut2 = UtilityBillMapDataSet()
                            }
                            addToMap(utilityBillDataSet, orPut2)
                            showedItemMapHashMap[utilityBillDataSet.section.orEmpty()] = orPut2
                        }
                        // Overwritten for each row, so the last row's billing date wins.
                        utilityBillingResponse1.billingDate = utilityBillDataSet.billingDate.orEmpty()
                    }
                } else {
                    utilityBillingResponse1.isNoBillGenerated = true
                }
                // Both maps are already LinkedHashMaps; the casts only match the fields' nullable
                // types.
                utilityBillingResponse1.completeMapList = utilityBillMapDataSetHashMap as LinkedHashMap<String, UtilityBillMapDataSet>?
                utilityBillingResponse1.onlyShowedItemMapList = showedItemMapHashMap as LinkedHashMap<String, UtilityBillMapDataSet>?
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return utilityBillingResponse1
        }

        /**
         * When more than one row of a section has a head id in mapValueIds, the last one added
         * sets totalAmountValue; the row list is created on first use.
         */
        fun addToMap(dataSet: UtilityBillDataSet, out: UtilityBillMapDataSet) {
            if (BillHeadIds.mapValueIds.contains(dataSet.headId)) {
                out.totalAmountValue = dataSet.value.orEmpty()
            }
            val list = out.utilityBillDataSetList ?: ArrayList()
            list.add(dataSet)
            out.utilityBillDataSetList = list
        }

        /**
         * "-120.5" or any value containing "CR" gets " CR" appended after the currency symbol and
         * the formatWithSuffix output; any exception, such as parseDouble rejecting the extracted
         * text or a null from extractNumeric hitting !!, makes the result an empty string.
         */
        fun formatAmount(dataSet: UtilityBillDataSet): String {
            var formatted = ""
            try {
                var num = BillingFormatter.formatWithSuffix(2, parseDoubleOrDefault(AppUtils.extractNumeric(dataSet.value.orEmpty()), 0.0))
                val str = dataSet.value.orEmpty()
                if (str.contains("CR") || java.lang.Double.parseDouble(AppUtils.extractNumeric(str)!!) < 0.0) num += " CR"
                formatted = AppUtils.getCurrencySymbol() + num
            } catch (e: Exception) {
                e.printStackTrace()
                formatted = ""
            }
            return formatted
        }

        /**
         * Returns a new Path holding a single segment from the start point to the end point.
         */
        fun makeLinePath(sx: Float, sy: Float, ex: Float, ey: Float): Path {
            val path = Path()
            path.moveTo(sx, sy)
            path.lineTo(ex, ey)
            return path
        }

        /**
         * optString returns "" for a missing key, so every field is set even when the JSON lacks
         * it.
         */
        fun parseMasterData(jsonObject: JSONObject): MasterData {
            val partition = MasterData()
            partition.masterID = jsonObject.optString("MasterID")
            partition.serviceName = jsonObject.optString("ServiceName")
            partition.lastUpdated = jsonObject.optString("LastUpdated")
            return partition
        }

        /**
         * Bill figures are stored in Address fields: CurrentMonthBill goes to street,
         * PaymentRecieved to city, PreviousArr to state, BillDueDate to zip, TotalAmount to
         * country and PreviousBalance to line; missing keys give "".
         */
        fun parseBillSummary(jsonObject: JSONObject): Address {
            val billSummary = Address()
            billSummary.street = ""
            billSummary.city = ""
            billSummary.state = ""
            billSummary.zip = ""
            billSummary.country = ""
            billSummary.line = ""
            jsonObject.optString("LastMonthBill")
            jsonObject.optString("LastYearBill")
            billSummary.street = jsonObject.optString("CurrentMonthBill")
            billSummary.city = jsonObject.optString("PaymentRecieved")
            billSummary.state = jsonObject.optString("PreviousArr")
            jsonObject.optString("RemainingBalance")
            billSummary.zip = jsonObject.optString("BillDueDate")
            jsonObject.optString("BillPeriod")
            billSummary.country = jsonObject.optString("TotalAmount")
            billSummary.line = jsonObject.optString("PreviousBalance")
            return billSummary
        }

        /**
         * Only reads BillHeadIds.amountIds and leaves it as it is, so the list is still filled
         * only by initCodeList.
         */
        fun resetCodeList() {
            BillHeadIds.amountIds
        }

        /**
         * Like resetCodeList, this reads amountIds without changing it.
         */
        fun primeCodeList() {
            BillHeadIds.amountIds
        }

        /**
         * Fills the list only when it is null, so a list already set elsewhere, even an empty one,
         * is kept as it is; on first use it gets 22 head ids whose values parseBillingResponse
         * passes through formatAmount.
         */
        fun initCodeList() {
            if (BillHeadIds.amountIds == null) {
                BillHeadIds.amountIds = ArrayList<String>()
                BillHeadIds.amountIds!!.add("6")
                BillHeadIds.amountIds!!.add("9")
                BillHeadIds.amountIds!!.add("12")
                BillHeadIds.amountIds!!.add("55")
                BillHeadIds.amountIds!!.add("60")
                BillHeadIds.amountIds!!.add("65")
                BillHeadIds.amountIds!!.add("70")
                BillHeadIds.amountIds!!.add("75")
                BillHeadIds.amountIds!!.add("80")
                BillHeadIds.amountIds!!.add("85")
                BillHeadIds.amountIds!!.add("47")
                BillHeadIds.amountIds!!.add("48")
                BillHeadIds.amountIds!!.add("49")
                BillHeadIds.amountIds!!.add("14")
                BillHeadIds.amountIds!!.add("15")
                BillHeadIds.amountIds!!.add("16")
                BillHeadIds.amountIds!!.add("19")
                BillHeadIds.amountIds!!.add("20")
                BillHeadIds.amountIds!!.add("21")
                BillHeadIds.amountIds!!.add("22")
                BillHeadIds.amountIds!!.add("23")
                BillHeadIds.amountIds!!.add("24")
            }
        }
    }

    /**
     * The argument is ignored and nothing is set, the same as the no-argument constructor.
     */
    constructor(constructorMarker: Int) {}
}
