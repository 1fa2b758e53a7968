/*
 * Turns a raw response body into an ApiResponse, choosing one parsing routine by the integer kind
 * fixed at construction. Callers use the object as a function from a nullable string: invoke turns
 * null into an empty string and hands it to parse, whose when on kind runs one private parser or
 * an inline branch. Each routine builds an org.json tree, maps its rows through a billing,
 * location, efficiency or login helper, and wraps the outcome in SuccessResult or ErrorResult. Any
 * exception thrown inside a routine becomes an error result through ResponseErrors.fromException,
 * always with the same fallback message.
 */
package api.wrapper

import kotlinx.coroutines.launch
import app.billing.Bill2
import app.billing.BillCreator
import com.pelnelio.scm.module.billing.model.EBillData
import app.billing.FunctionComparator
import app.billing.PaymentSummary
import app.billing.ScheduledPaymentCreator
import com.pelnelio.scm.module.billing.model.GetScheduledPayment
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import app.maintenance.AuthConfig
import com.pelnelio.scm.application.GlobalAccess
import app.location.ListHolder
import app.location.Location2
import app.location.LocationCreator
import app.location.Tag
import app.config.BannerCreator
import app.footprint2.FootprintHandler
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineScopes
import app.efficiency.report.EfficiencyDataParser
import app.evrepository.ElectricVehicleParser
import app.efficiency.report.EvCompanion
import app.location.TagCreator
import model.parcel.CurrentUsageData
import model.parcel.EfficiencyResult
import model.parcel.QuarterInfoCreator
import app.config3.PreferenceHelper
import app.core.base.ResponseErrors
import app.parcel2.MaskedContactInfoCreator
import app.collections.ListUtils
import api.otp.TwoFactorAuthParser
import app.billing5.AppHelper
import app.billing5.AppHelper2
import app.payment.BillingApiClient
import app.billing5.BillingUtils
import app.billing5.PrepaidPaymentParser
import app.billing5.ResponseParser
import app.billing5.TextToPayCreator
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import app.cache.sync.replaceListRows
import sorting.IndexedComparator
import app.ui.util.currentDateTime
import app.util.StringUtils

/**
 * kind selects the branch in parse. Values 0 to 28 (0x0 to 0x1c) have their own branch, and every
 * other value, negative ones included, is parsed as a bare JSON array of tags.
 */
class ResponseParserFunction(val receiver: Any?, val kind: Int) : (String?) -> ApiResponse {

    /**
     * A null body becomes an empty string, which the JSONObject and JSONArray constructors reject
     * by throwing. In every branch that builds one of them from the body, null input therefore
     * ends in that branch's error result.
     */
    override fun invoke(p: String?): ApiResponse = parse(p.orEmpty())

    /**
     * Reads an envelope of Status, Message and Data. When Status converts to 1, each Data row is
     * filled into a fresh EBillData by ResponseParser.fillEBillDetail; otherwise the server
     * Message becomes the error text.
     */
    private fun parseDataList(p0: String): ApiResponse {
        val list = ArrayList<Any?>()
        return try {
            val jsonResponse = JSONObject(p0)
            if (StringUtils.toInt(0, jsonResponse.optString("Status")) == 1) {
                val data = jsonResponse.optJSONArray("Data") ?: JSONArray()
                val count = data.length()
                // 0..count - 1 is an empty range when count is 0, so an absent or empty Data array
                // gives SuccessResult with an empty list. optJSONObject yields null for a
                // non-object entry, and that null is passed to fillEBillDetail as it is.
                for (i in 0..count - 1) {
                    val row = data.optJSONObject(i)
                    val record = EBillData()
                    ResponseParser.fillEBillDetail(row, record)
                    list.add(record)
                }
                SuccessResult(list)
            } else {
                ErrorResult(jsonResponse.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Only the first element of GetMonthlyBillingData is used. When that array is absent or empty,
     * an empty JSONObject is passed instead, so parseBillSummary still runs and a success is
     * returned.
     */
    private fun parseMonthlyBilling(p0: String): ApiResponse {
        return try {
            val data = JSONObject(p0)
            val item = data.optJSONArray("GetMonthlyBillingData")?.optJSONObject(0) ?: JSONObject()
            SuccessResult(BillingUtils.parseBillSummary(item))
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Maps every Table1 row through ResponseParser.parseBilling and orders the result by date with
     * FunctionComparator. A missing Table1 gives an empty success list rather than an error.
     */
    private fun parseSortedTable1(p0: String): ApiResponse {
        return try {
            val list = ArrayList<Any?>()
            val data = JSONObject(p0)
            val table = data.optJSONArray("Table1")
            if (table != null) {
                val count = table.length()
                for (i in 0..count - 1) {
                    val row = table.optJSONObject(i)
                    list.add(app.billing5.ResponseParser.parseBilling(row))
                }
                // Sorting is done in place on list before it is wrapped, so callers receive the
                // rows already ordered; an empty list skips the call.
                if (!list.isEmpty()) {
                    ListUtils.sortWith(list, FunctionComparator(DateComparator.BY_DATE, 2))
                }
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Expects the body to be a top-level JSON array rather than an object. A body that starts with
     * { makes JSONArray throw and ends as an error result. Each element goes through
     * BannerCreator.parseBanner.
     */
    private fun parseItemArray(p0: String): ApiResponse {
        val list = ArrayList<Any?>()
        return try {
            val data = JSONArray(p0)
            val count = data.length()
            for (i in 0..count - 1) {
                val row = data.optJSONObject(i)
                list.add(BannerCreator.parseBanner(row))
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Same shape as parseItemArray: a top-level array whose elements become scheduled payments
     * through GetScheduledPayment.CREATOR.
     */
    private fun parseScheduledPayments(p0: String): ApiResponse {
        val list = ArrayList<Any?>()
        return try {
            val data = JSONArray(p0)
            val count = data.length()
            for (i in 0..count - 1) {
                val row = data.optJSONObject(i)
                list.add(GetScheduledPayment.CREATOR.parseScheduledPayment(row))
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * On success the value is the server Message string itself, not a parsed object. Status is
     * read as text with optString, so a numeric 1 and the string "1" both reach StringUtils.toInt
     * as "1".
     */
    private fun parseStatusMessage(p0: String): ApiResponse {
        return try {
            val jsonResponse = JSONObject(p0)
            if (StringUtils.toInt(0, jsonResponse.optString("Status")) == 1) {
                SuccessResult(jsonResponse.optString("Message"))
            } else {
                ErrorResult(jsonResponse.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * On status 1, only the first Data row is passed to TextToPayCreator.fromJson. An absent or
     * empty Data array yields an empty JSONObject instead of an error.
     */
    private fun parseSingleBill(p0: String): ApiResponse {
        return try {
            val jsonResponse = JSONObject(p0)
            val status = StringUtils.toInt(0, jsonResponse.optString("Status"))
            if (status == 1) {
                val data = jsonResponse.optJSONArray("Data")?.optJSONObject(0) ?: JSONObject()
                SuccessResult(TextToPayCreator.fromJson(data))
            } else {
                ErrorResult(jsonResponse.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Follows the same rules as parseStatusMessage: for status 1 the Message is the success value,
     * and otherwise it is the error text.
     */
    private fun parseMessageResult(p0: String): ApiResponse {
        return try {
            val jsonResponse = JSONObject(p0)
            if (StringUtils.toInt(0, jsonResponse.optString("Status")) == 1) {
                SuccessResult(jsonResponse.optString("Message"))
            } else {
                ErrorResult(jsonResponse.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Returns the Data field as text. optString renders a nested object or array as its JSON text,
     * and gives an empty string when Data is absent.
     */
    private fun parseDataString(p0: String): ApiResponse {
        return try {
            val jsonResponse = JSONObject(p0)
            if (StringUtils.toInt(0, jsonResponse.optString("Status")) == 1) {
                SuccessResult(jsonResponse.optString("Data"))
            } else {
                ErrorResult(jsonResponse.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Takes uniqueId from the first Table row. When Table is missing or empty, optJSONObject(0) is
     * null and the call on it throws, so the catch returns the error result.
     */
    private fun parseUniqueId(p0: String): ApiResponse {
        return try {
            val data = JSONObject(p0).optJSONArray("Table") ?: JSONArray()
            val unique = data.optJSONObject(0).optString("uniqueId")
            SuccessResult(unique)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Works like parseSortedTable1, but rows go through AppHelper.parsePaymentDetails and the
     * comparator is built from DateComparator.BY_DATE_TIME with 3.
     */
    private fun parseSortedRecords(p0: String): ApiResponse {
        return try {
            val list = ArrayList<Any?>()
            val data = JSONObject(p0)
            val table = data.optJSONArray("Table1")
            if (table != null) {
                val count = table.length()
                for (i in 0..count - 1) {
                    val row = table.optJSONObject(i)
                    list.add(AppHelper.parsePaymentDetails(row))
                }
                if (!list.isEmpty()) {
                    ListUtils.sortWith(list, FunctionComparator(DateComparator.BY_DATE_TIME, 3))
                }
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Starts from a default PaymentSummary, so a missing, non-array or empty Table1 still returns
     * success holding that default. Only the first row is parsed, by
     * BillingApiClient.parseBillSummary.
     */
    private fun parseFirstSummary(p0: String): ApiResponse {
        return try {
            var result = PaymentSummary()
            val data = JSONObject(p0)
            // The has check stops get from throwing when Table1 is absent. The is JSONArray check
            // skips the branch when Table1 holds an object or a string.
            if (data.has("Table1") && data.get("Table1") != null && data.get("Table1") is JSONArray) {
                val table = data.optJSONArray("Table1")
                if (table != null && table.length() > 0) {
                    result = BillingApiClient.parseBillSummary(table.getJSONObject(0))
                }
            }
            SuccessResult(result)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Every Table1 row goes through AppHelper2.fromJson. Without Table1, optJSONArray returns null
     * and table.length() throws, so the result is the caught error rather than an empty list.
     */
    private fun parseRecordList(p0: String): ApiResponse {
        return try {
            val table = JSONObject(p0).optJSONArray("Table1")
            val list = ArrayList<Any?>(table.length())
            if (table.length() > 0) {
                val count = table.length() - 1
                if (count >= 0) {
                    var i = 0
                    // The loop runs from 0 through count inclusive, where count is the last index,
                    // so it visits each row once. getJSONObject throws on a non-object entry,
                    // which turns the whole call into an error.
                    while (true) {
                        list.add(AppHelper2.fromJson(table.getJSONObject(i)))
                        if (i == count) break
                        i++
                    }
                }
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Walks the rows exactly as parseRecordList does, but builds each one with
     * PrepaidPaymentParser.fromJson.
     */
    private fun parseRecordListAlt(p0: String): ApiResponse {
        return try {
            val table = JSONObject(p0).optJSONArray("Table1")
            val list = ArrayList<Any?>(table.length())
            table.length()
            if (table.length() > 0) {
                val count = table.length() - 1
                if (count >= 0) {
                    var i = 0
                    while (true) {
                        list.add(PrepaidPaymentParser.fromJson(table.getJSONObject(i)))
                        if (i == count) break
                        i++
                    }
                }
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * A status other than 1 returns the Message error early, from inside the try. On success, the
     * first Data row is passed to BillCreator.fromJson, or null when Data is absent or empty, so
     * success is returned even when there are no rows.
     */
    private fun parseFirstItem(p0: String): ApiResponse {
        return try {
            val jsonResponse = JSONObject(p0)
            if (StringUtils.toInt(0, jsonResponse.optString("Status")) != 1) {
                return ErrorResult(jsonResponse.optString("Message"), "")
            }
            val data = jsonResponse.optJSONArray("Data") ?: JSONArray()
            val result: Bill2 = if (data.length() > 0) {
                BillCreator.fromJson(data.optJSONObject(0))
            } else {
                BillCreator.fromJson(null)
            }
            SuccessResult(result)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Dispatch on kind; the inline branches cover formats that have no private helper. For
     * example, kind 0xd goes to parseFirstSummary, while kind 30 falls to the else branch and is
     * read as an array of tags.
     */
    fun parse(s: String): ApiResponse = when (kind) {
        0x0 -> parseMonthlyBilling(s)
        0x1 -> parseSortedTable1(s)
        0x2 -> parseItemArray(s)
        0x3 -> parseScheduledPayments(s)
        0x4 -> parseStatusMessage(s)
        0x5 -> parseDataList(s)
        0x6 -> parseSingleBill(s)
        0x7 -> parseMessageResult(s)
        0x8 -> parseDataString(s)
        0x9 -> parseUniqueId(s)
        0xa -> parseSortedRecords(s)
        // The raw string goes whole to BillingUtils.parseBillingResponse with no JSONObject built
        // here, so the handling of an empty body rests with that parser.
        0xb -> try {
            val response = BillingUtils.parseBillingResponse(s)
            SuccessResult(response)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // The body is parsed as an object and handed whole to BillingModule.fromJson.
        0xc -> try {
            val json = JSONObject(s)
            val pdfData = BillingModule.fromJson(json)
            SuccessResult(pdfData)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        0xd -> parseFirstSummary(s)
        0xe -> parseRecordList(s)
        0xf -> parseRecordListAlt(s)
        0x10 -> parseFirstItem(s)
        // Reads the first Table row. A missing or empty Table passes null to fromJsonBoolStatus.
        0x11 -> try {
            val jsonObject = JSONObject(s)
            val data = jsonObject.optJSONArray("Table") ?: JSONArray()
            val info = MaskedContactInfoCreator.fromJsonBoolStatus(data.optJSONObject(0))
            SuccessResult(info)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Kinds 0x12 and 0x14 pass the root object to fromJsonBoolStatus, while 0x13 passes the
        // same root to fromJsonIntStatus.
        0x12 -> try {
            val info = MaskedContactInfoCreator.fromJsonBoolStatus(JSONObject(s))
            SuccessResult(info)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        0x13 -> try {
            val info = MaskedContactInfoCreator.fromJsonIntStatus(JSONObject(s))
            SuccessResult(info)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        0x14 -> try {
            val info = MaskedContactInfoCreator.fromJsonBoolStatus(JSONObject(s))
            SuccessResult(info)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Handles the login response. When Table is present, the label rows in Table2 are stored
        // first and each Table entry becomes login data. Without Table, a Status and Message pair
        // becomes an AuthConfig, and anything else is an error.
        0x15 -> try {
            val root = JSONObject(s)
            val list = ArrayList<Any?>()
            if (root.has("Table")) {
                // Failures inside this block are only printed. A bad Table2 or Table therefore
                // still falls through to the list.size check below, which returns the error result
                // when nothing was parsed.
                if (!StringUtils.equals(s, "", true)) {
                    try {
                        val rootObj = JSONObject(s)
                        val multilingual = rootObj.optString("Table2")
                        // Table2 may be absent (an empty string from optString), an array in text
                        // form or some other value. Only a non-empty array leads to label rows
                        // being written.
                        if (multilingual.length > 0) {
                            val parsed = JSONTokener(multilingual).nextValue()
                            com.braintreepayments.api.k_2.i("CommonParser", "Multilingual ....." + parsed)
                            // JSONTokener.nextValue determines the value's type first, so a Table2
                            // that is not an array is skipped instead of making JSONArray throw.
                            var arr: JSONArray? = if (parsed is JSONArray) JSONArray(multilingual) else null
                            if (arr != null && arr.length() > 0) {
                                val rows = ArrayList<Any?>()
                                val len = arr.length()
                                for (i in 0..len - 1) {
                                    val row = arr.optJSONObject(i)
                                    // A null row is replaced by an empty object before it reaches
                                    // AppHelper.parseLabelData.
                                    rows.add(AppHelper.parseLabelData(row ?: JSONObject()))
                                }
                                val globalAccess = GlobalAccess.instance
                                // Labels are inserted on the calling thread through the label DAO.
                                // The current time is then saved under the multilingualupdate
                                // preference, after the insert has run.
                                globalAccess!!.database.getLabelDao().insertAdapter.insert(rows)
                                val sdf = currentDateTime("MM/dd/yyyy hh:mm:ss")
                                PreferenceHelper.saveString("multilingualupdate", sdf)
                                val msg = StringBuilder().append("Login Async :: total updated labels are =").append(0).toString()
                                com.braintreepayments.api.k_2.h("CommonParser", msg)
                            }
                        }
                        // Table is read back as text and tokenized again, so both an array of rows
                        // and a single object are accepted. Either form is converted with
                        // EvCompanion.parseLoginData.
                        val tableRaw = rootObj.getString("Table")
                        val parsed2 = JSONTokener(tableRaw).nextValue()
                        if (parsed2 is JSONArray) {
                            val arr2 = JSONArray(tableRaw)
                            if (arr2.length() > 0) {
                                val len2 = arr2.length()
                                for (i in 0..len2 - 1) {
                                    val obj = arr2.getJSONObject(i)
                                    list.add(EvCompanion.parseLoginData(obj))
                                }
                            }
                        } else if (parsed2 is JSONObject) {
                            list.add(EvCompanion.parseLoginData(JSONObject(tableRaw)))
                        }
                        // The parsed rows are written from a new background scope, so the result
                        // below is returned without waiting for that write to finish.
                        if (list.size > 0) {
                            try {
                                // Stores the parsed login rows in the background
                                val scope = CoroutineScopes.create(AppDispatchers.background)
                                scope.launch { replaceListRows(list as List<AuthConfig>) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Only the first login entry is returned, even when Table held several.
                if (list.size > 0) {
                    SuccessResult(list[0]!!)
                } else {
                    ErrorResult("Some Error Occurred", "")
                }
            } else if (root.has("Status") && root.has("Message")) {
                val authConfig = AuthConfig()
                authConfig.status = root.optInt("Status")
                authConfig.message = root.optString("Message") ?: ""
                SuccessResult(authConfig)
            } else {
                ErrorResult("Some Error Occurred", "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // On status 1, returns Data as a list of strings, each element turned into text by
        // optString. A missing Data array gives an empty list.
        0x16 -> try {
            val root = JSONObject(s)
            if (StringUtils.toInt(0, root.optString("Status")) == 1) {
                val arr = root.optJSONArray("Data") ?: JSONArray()
                val list = ArrayList<Any?>(arr.length())
                val len = arr.length()
                for (i in 0..len - 1) {
                    list.add(arr.optString(i))
                }
                SuccessResult(list)
            } else {
                ErrorResult(root.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Unlike 0x15, there is no Table handling here: only a Status and Message pair yields an
        // AuthConfig.
        0x17 -> try {
            val root = JSONObject(s)
            if (root.has("Status") && root.has("Message")) {
                val authConfig2 = AuthConfig()
                authConfig2.status = root.optInt("Status")
                authConfig2.message = root.optString("Message") ?: ""
                SuccessResult(authConfig2)
            } else {
                ErrorResult("Some Error Occurred", "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // For status 1, Message is the success value, so this branch has the same effect as kinds
        // 0x4 and 0x7.
        0x18 -> try {
            val root = JSONObject(s)
            if (StringUtils.toInt(0, root.optString("Status")) == 1) {
                SuccessResult(root.optString("Message"))
            } else {
                ErrorResult(root.optString("Message"), "")
            }
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Builds a ListHolder. Table rows become favourites that hold only a type id and a type
        // name, and Table1 rows become full locations sorted with IndexedComparator(7).
        0x19 -> try {
            val root = JSONObject(s)
            val locs = root.optJSONArray("Table") ?: JSONArray()
            val favs = ArrayList<Location2>(locs.length())
            val len = locs.length()
            for (i in 0..len - 1) {
                val row = locs.optJSONObject(i)
                val tag = Location2()
                tag.locationTypeId = row.optInt("LocationTypeId")
                tag.locationType = row.optString("Locationtype")
                favs.add(tag)
            }
            val locs2 = root.optJSONArray("Table1") ?: JSONArray()
            val list = ArrayList<Location2>(locs2.length())
            val len2 = locs2.length()
            for (i in 0..len2 - 1) {
                list.add(LocationCreator.parseLocation(locs2.optJSONObject(i)))
            }
            // A list of one element needs no ordering, so sortWith is called only for two or more.
            if (list.size > 1) {
                ListUtils.sortWith(list, IndexedComparator(7))
            }
            val holder = ListHolder()
            holder.favorites = favs
            holder.locations = list
            SuccessResult(holder)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Here Data is an object that holds Table1, not an array. Its rows become locations sorted
        // with IndexedComparator(8).
        0x1a -> try {
            val dataObj = JSONObject(s)
            val table = dataObj.optJSONObject("Data") ?: JSONObject()
            val rows = table.optJSONArray("Table1") ?: JSONArray()
            val list = ArrayList<Any?>(rows.length())
            val len = rows.length()
            for (i in 0..len - 1) {
                val row = rows.optJSONObject(i)
                list.add(LocationCreator.parseLocation(row))
            }
            if (list.size > 1) {
                ListUtils.sortWith(list, IndexedComparator(8))
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Reads fixed positions in Table1: rows 8 to 15 each give one Value, in field order, and
        // row 25 gives Todate. With fewer than 26 rows, optJSONObject returns null, the call on it
        // throws, and the whole result becomes the caught error.
        0x1b -> try {
            val root = JSONObject(s)
            val arr = root.optJSONArray("Table1") ?: JSONArray()
            val usage = CurrentUsageData()
            val avgTemp = arr.optJSONObject(8).optString("Value") ?: ""
            val baseTemp = arr.optJSONObject(9).optString("Value") ?: ""
            val tempAbove = arr.optJSONObject(10).optString("Value") ?: ""
            val nextToDate = arr.optJSONObject(11).optString("Value") ?: ""
            val cartEmpty = arr.optJSONObject(12).optString("Value") ?: ""
            val carbonPlanId = arr.optJSONObject(13).optString("Value") ?: ""
            val comparison = arr.optJSONObject(14).optString("Value") ?: ""
            val currencyDetails = arr.optJSONObject(15).optString("Value") ?: ""
            val toDate = arr.optJSONObject(25).optString("Todate") ?: ""
            usage.avgTemp = avgTemp
            usage.baseTemp = baseTemp
            usage.tempAbove = tempAbove
            usage.nextToDate = nextToDate
            usage.cartEmpty = cartEmpty
            usage.carbonPlanId = carbonPlanId
            usage.comparison = comparison
            usage.currencyDetails = currencyDetails
            usage.toDate = toDate
            SuccessResult(usage)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        // Only the first Efficiency element is read. Its EfficiencyData and Quarterly arrays
        // become two separate lists on EfficiencyResult, and each list is empty when its array is
        // absent.
        0x1c -> try {
            val root = JSONObject(s)
            val arr = root.optJSONArray("Efficiency") ?: JSONArray()
            val item = arr.optJSONObject(0) ?: JSONObject()
            val data = item.optJSONArray("EfficiencyData") ?: JSONArray()
            val list = ArrayList<Any?>()
            val len = data.length()
            for (i in 0..len - 1) {
                val effData = data.optJSONObject(i)
                list.add(EfficiencyDataParser.fromJson(effData))
            }
            val quarter = item.optJSONArray("Quarterly") ?: JSONArray()
            val quartList = ArrayList<Any?>(quarter.length())
            val len2 = quarter.length()
            for (i in 0..len2 - 1) {
                quartList.add(QuarterInfoCreator.fromJson(quarter.optJSONObject(i)))
            }
            val result = EfficiencyResult()
            result.efficiencyData = list
            result.quarterly = quartList
            SuccessResult(result)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
        else -> try {
            // Any kind without its own branch expects a top-level array, whose elements become
            // tags through TagCreator.fromJson.
            val arr = JSONArray(s)
            val list = ArrayList<Any?>(arr.length())
            val len = arr.length()
            for (i in 0..len - 1) {
                val row = arr.optJSONObject(i)
                list.add(TagCreator.fromJson(row))
            }
            SuccessResult(list)
        } catch (e: Exception) {
            ResponseErrors.fromException(e, "Some Error Occurred", "")
        }
    }

    /**
     * Holds two lookups from a kind number to a class and a method name, kept separate from the
     * dispatch in parse.
     */
    companion object {
        private const val SIGNATURE_SUFFIX = "(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;"

        // Declaring class of the parser method this reference stands for
        private fun ownerOf(kind: Int): Class<*> = when (kind) {
            in 17..24 -> TwoFactorAuthParser::class.java
            // Kinds 17 to 24 resolve to TwoFactorAuthParser, 25 and 26 to FootprintHandler, and 29
            // to ElectricVehicleParser. Every other kind, 27 and 28 included, resolves to this
            // class.
            25, 26 -> FootprintHandler::class.java
            27, 28 -> ResponseParserFunction::class.java
            29 -> ElectricVehicleParser::class.java
            else -> ResponseParserFunction::class.java
        }

        // Name of the parser method this reference stands for
        private fun nameOf(kind: Int): String = when (kind) {
            // Kind 0 and any kind above 29 or below 0 fall to the else name. For example,
            // nameOf(5) gives parseEBillDetails, while parse sends kind 5 to parseDataList.
            1 -> "getDailyStatement"
            2 -> "parseBannerData"
            3 -> "parseScheduledPaymentList"
            4 -> "parseCancelScheduledPaymentList"
            5 -> "parseEBillDetails"
            6 -> "parseTextToPayData"
            7 -> "parseSetTextToPay"
            8 -> "parseMeterStatus"
            9 -> "parseValidateAttachment"
            10 -> "getTransactionStatement"
            11 -> "parseCurrentBillDetails"
            12 -> "parseCurrentBillPDFDetails"
            13 -> "parsePrePaidBillDataDetails"
            14 -> "parsePrePaidBillingSummaryDataDetails"
            15 -> "parsePrePaidPaymentSummaryDataDetails"
            16 -> "parsePaymentCustomerDetails"
            17 -> "parseGetUserTwoFactorAuthentication"
            18 -> "parseCreateUserTwoFactorAuthenticationToken"
            19 -> "parseTFADataFrCreateVerify"
            20 -> "parseResentUserTwoFactorAuthenticationToken"
            21 -> "parseVerifyUserTwoFactorAuthenticationToken"
            22 -> "parseVerifyUserAuthenticationForgotUsername"
            23 -> "parseVerifyUserLinkedAccountTwoFactorAuthenticationToken"
            24 -> "parseCreateUserAuthenticationForgotUsername"
            25 -> "parseFootPrint"
            26 -> "parseSearchFootPrint"
            27 -> "parseBillData"
            28 -> "parseEfficiencyData"
            29 -> "parseElectricVehicleData"
            else -> "getBillingSummary"
        }
    }
}
