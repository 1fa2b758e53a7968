package app.drawable

import accountinfo.AccountInformationBundle
import accountinfo.AccountSummary
import accountinfo.MailingAddress
import accountinfo.PaperlessUpdateResult
import accountinfo.ProfileListItem
import accountinfo.ProfileSettings
import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.ScaleDrawable
import api.model.ApiResponse
import api.model.ErrorResult
import api.model.SuccessResult
import api.parser.ResponseStatusParser
import api.wrapper.BillingRequestHandler
import datasource.RequestFactory
import app.billing.Bill
import app.billing.CityZip
import app.billing.OneTimePaymentData
import app.billing.PaymentDetails
import app.billing.PaymentLocation
import app.billing.PaymentLocationData
import app.billing.Token
import app.billing5.AppHelper2
import app.config.BannerCreator
import app.billing.parser.BillConfigParser
import app.billing5.BillingFormatter
import app.billing5.CustomerRecordParser
import app.billing5.ModuleJsonFactory
import app.billing.parser.JsonModelFactory
import app.billing.parser.PaymentParser
import app.collections.CollectionUtils
import app.config.MapRegion
import app.util.StringUtils
import app.query.BillingQueryParser
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.parseIntOrDefault
import app.ui.util.parseServiceDate
import app.ui.util.trimOrEmpty
import com.braintreepayments.api.k_2
import com.google.android.gms.internal.measurement.k3_2
import errors.toErrorResult
import support.AppHelpers
import java.util.Calendar
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Bound function reference that dispatches on [kind] either to a drawable wrapper
 * (kinds 0 and 1) or to one of the response parsers (kinds 2 to 29).
 */
class ResponseParser(target: Any, val kind: Int) :
    FunctionReferenceImpl(1, target, ownerOf(kind), nameOf(kind), signatureOf(kind), 0),
    Function1<Any?, Any?> {

    /**
     * Called through the Function1 interface with one argument. Kinds 0 and 1 expect a Drawable
     * and every other kind expects the raw response String, so an argument of the wrong type fails
     * with a ClassCastException before any work is done. The target passed to the constructor is
     * what the drawable branches and kinds 8 and 17 read back through receiver.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Both drawable kinds share one entry point. wrapIfNeeded switches on kind again,
            // choosing rotation for 0 and scaling for 1.
            0 -> wrapIfNeeded(p0 as Drawable)
            1 -> wrapIfNeeded(p0 as Drawable)
            // Kinds 2 through 28, and any other value that is not 0 or 1 (including negatives and
            // values above 29), land in parse. parse switches on kind again, so those other values
            // reach its else branch and are read as a Table1 section list.
            2 -> parse(p0 as String)
            3 -> parse(p0 as String)
            4 -> parse(p0 as String)
            5 -> parse(p0 as String)
            6 -> parse(p0 as String)
            7 -> parse(p0 as String)
            8 -> parse(p0 as String)
            9 -> parse(p0 as String)
            10 -> parse(p0 as String)
            11 -> parse(p0 as String)
            12 -> parse(p0 as String)
            13 -> parse(p0 as String)
            14 -> parse(p0 as String)
            15 -> parse(p0 as String)
            16 -> parse(p0 as String)
            17 -> parse(p0 as String)
            18 -> parse(p0 as String)
            19 -> parse(p0 as String)
            20 -> parse(p0 as String)
            21 -> parse(p0 as String)
            22 -> parse(p0 as String)
            23 -> parse(p0 as String)
            24 -> parse(p0 as String)
            25 -> parse(p0 as String)
            26 -> parse(p0 as String)
            27 -> parse(p0 as String)
            28 -> parse(p0 as String)
            else -> parse(p0 as String)
        }
    }

    /**
     * Returns the input unchanged when the builder's matching flag is off. Otherwise it returns a
     * RotateDrawable for kind 0, or a ScaleDrawable for any other kind, wrapped around the input.
     * The bound receiver must be a DrawableBuilder; any other target fails the cast on the first
     * line of either branch.
     */
    fun wrapIfNeeded(drawable: Drawable): Drawable {
        when (kind) {
            0 -> {
                // The local names do not follow the property names. rotationX holds the pivot X,
                // pivotY the pivot Y, pivotX the start angle and rotationY the end angle. The
                // carrier and the RotateDrawable below receive them in that arrangement.
                val props = (receiver as DrawableBuilder).properties
                if (!props.useRotate) return drawable
                val rotationX = props.rotatePivotX
                val rotationY = props.rotateToDegrees
                val pivotX = props.rotateFromDegrees
                val pivotY = props.rotatePivotY

                // Wraps only when the settings differ from a centred pivot (0.5, 0.5) with a 0 to
                // 0 degree sweep. For example, pivot 0.5/0.5 with start 0 and end 90 takes this
                // branch, while 0.5/0.5 with 0 and 0 returns the original drawable. The comparison
                // is exact on floats, so 0.5000001 counts as different.
                if (rotationX != 0.5f || pivotY != 0.5f || pivotX != 0F || rotationY != 0F) {
                    // RectDrawableState serves only as a carrier. left and top hold the pivot
                    // fractions, right holds the start angle and bottom the end angle, and they
                    // are read back when the RotateDrawable is configured.
                    val rotateDrawableState = RectDrawableState()
                    rotateDrawableState.drawable = drawable
                    rotateDrawableState.left = rotationX
                    rotateDrawableState.top = pivotY
                    rotateDrawableState.right = pivotX
                    rotateDrawableState.bottom = rotationY

                    val rotatedDrawable = RotateDrawable()
                    val drawableState = rotateDrawableState
                    // The RotateDrawable is filled only when the carrier reports a drawable;
                    // otherwise the empty RotateDrawable is returned as is.
                    drawableState.drawable?.let { inner ->
                        (rotatedDrawable).apply {
                            // The pivot values and the degree range are copied across.
                            // RotateDrawable then rotates its content between fromDegrees and
                            // toDegrees as its level changes.
                            this@apply.setDrawable(inner)
                            setPivotX(rotateDrawableState.left)
                            setPivotY(rotateDrawableState.top)
                            fromDegrees = rotateDrawableState.right
                            toDegrees = rotateDrawableState.bottom
                        }
                    }
                    return rotatedDrawable
                }
                return drawable
            }

            else -> {
                // Reached for kind 1 and for any kind other than 0, reading the scale settings
                // from the same properties object.
                val props = (receiver as DrawableBuilder).properties
                if (!props.useScale) return drawable

                // SizedDrawableState carries the scale values. width holds the scale level, height
                // the gravity, and scaleX and scaleY the width and height scale passed to the
                // ScaleDrawable constructor.
                val initialState = SizedDrawableState()
                initialState.drawable = drawable
                initialState.width = props.scaleLevel
                initialState.height = props.scaleGravity
                initialState.scaleX = props.scaleWidth
                initialState.scaleY = props.scaleHeight

                val stateCopy = initialState
                // ScaleDrawable takes the drawable, the gravity and the two scale fractions. Its
                // level is set afterwards from scaleLevel converted with toInt, which drops any
                // fraction, for example 5000.7 becomes 5000. The level decides how much the
                // content is scaled down, so the wrapper is set up fully before it is returned.
                return ScaleDrawable(
                    stateCopy.drawable,
                    stateCopy.height,
                    stateCopy.scaleX,
                    stateCopy.scaleY,
                ).apply { level = initialState.width.toInt() }
            }
        }
    }

    /**
     * Turns one raw response body into an ApiResponse: a SuccessResult holding the parsed model,
     * or an ErrorResult. Most branches wrap their work in try/catch, so malformed JSON, missing
     * required arrays and null objects become StringUtils.toErrorResult with the "Some Error
     * Occurred" text instead of escaping. Kinds 3, 8 and 17 delegate without a local catch, and
     * kind 21 never returns an error.
     */
    fun parse(input: String): ApiResponse {
        when (kind) {
            2 -> {
                try {
                    // The profiles, the mailing addresses and the account summaries come from
                    // three separate arrays, and each missing array is treated as empty. A body of
                    // {} therefore gives a success with no profiles and an empty address map.
                    val list2 = ArrayList<ProfileListItem>()
                    val json = JSONObject(input)
                    val dataArray = json.optJSONArray("ListAccountPorfile") ?: JSONArray()
                    val length = dataArray.length()
                    for (i in 0 until length) {
                        val data = dataArray.getJSONObject(i)
                        list2.add(ProfileListItem.CREATOR.fromJson(data))
                    }

                    var communicationAddressJson =
                        json.optJSONArray("CommunicationAddress") ?: JSONArray()
                    val commLength = communicationAddressJson.length()
                    val communicationAddressMap = HashMap<String, MailingAddress>()

                    for (i in 0 until commLength) {
                        val item = communicationAddressJson.getJSONObject(i)
                        val mailingAddress = MailingAddress.CREATOR.fromJson(item)

                        val addressType = mailingAddress.mailAddressType

                        // Type 1 addresses keep the first entry seen for each addressId. Type 2
                        // addresses are stored only when they have an expiry date and are not
                        // expired, and they overwrite whatever is already stored for that id,
                        // including a type 1 entry. Any other type is ignored. Example: type 1 id
                        // A, then type 1 id A again, then a valid type 2 id A leaves the type 2
                        // entry under A.
                        if (addressType == 1) {
                            if (!communicationAddressMap.containsKey(mailingAddress.addressId)) {
                                communicationAddressMap[mailingAddress.addressId] = mailingAddress
                            }
                        } else if (addressType == 2) {
                            if (isValidText(mailingAddress.expiryDate) && !mailingAddress.isExpired()) {
                                communicationAddressMap[mailingAddress.addressId] = mailingAddress
                            }
                        }
                    }

                    val infoArray = json.optJSONArray("ListAccountInfo") ?: JSONArray()
                    val infoList = ArrayList<AccountSummary>()
                    val infoLength = infoArray.length()

                    for (i in 0 until infoLength) {
                        val obj = infoArray.getJSONObject(i)
                        infoList.add(AccountSummary.CREATOR.fromJson(obj))
                    }

                    // The initial map capacity comes from the summary count through k3_2.y, with a
                    // floor of 16. It only sizes the map and does not limit how many entries it
                    // can hold.
                    val summaryCount = k3_2.y(CollectionUtils.sizeOrDefault(infoList))
                    val summaryCapacity = summaryCount
                    val summaryMap = LinkedHashMap<String, AccountSummary>(
                        if (summaryCapacity < 16) {
                            16
                        } else summaryCapacity,
                    )

                    // Summaries are keyed by utilityAccountNumber; when two share a number, the
                    // later one in the array wins.
                    for (summary in infoList) {
                        summaryMap[summary.utilityAccountNumber] = summary
                    }

                    // Each profile whose accountNumber matches a summary has its email, mobile
                    // phone and holder name replaced by the trimmed summary values. Profiles with
                    // no match keep the values they were parsed with.
                    for (profile in list2) {
                        if (summaryMap.containsKey(profile.accountNumber)) {
                            val matchingSummary1 = summaryMap[profile.accountNumber]
                            val emailId = trimOrEmpty(matchingSummary1?.emailId)
                            profile.emailId = emailId

                            val matchingSummary2 = summaryMap[profile.accountNumber]
                            val mobilePhone = trimOrEmpty(matchingSummary2?.mobilePhone)
                            profile.mobilePhone = mobilePhone

                            val matchingSummary3 = summaryMap[profile.accountNumber]
                            val accountHolderName = trimOrEmpty(matchingSummary3?.accountHolderName)
                            profile.accountHolderName = accountHolderName
                        }
                    }

                    // The bundle carries only the profile list and the address map keyed by
                    // addressId. The summaries are used for enrichment and are not returned.
                    val profileData = AccountInformationBundle()
                    profileData.accountInfoList = list2
                    profileData.mailingInfoMap = communicationAddressMap

                    return SuccessResult(profileData)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            // Status-only responses are handled entirely by ResponseStatusParser.
            3 -> return ResponseStatusParser.parseSuccessFailed(input)

            4 -> {
                try {
                    var accountSettings = ArrayList<ProfileSettings>()
                    val json = JSONObject(input)
                    // An empty object returns an empty list without looking for the array. A
                    // non-empty object without objAccountSettingData also yields an empty list.
                    if (json.length() > 0) {
                        val settingsArray = json.optJSONArray("objAccountSettingData") ?: JSONArray()
                        val length = settingsArray.length()
                        for (i in 0 until length) {
                            val settingsObj = settingsArray.getJSONObject(i)
                            val settings = ProfileSettings.CREATOR.fromJson(settingsObj)
                            accountSettings.add(settings)
                        }
                    }

                    return SuccessResult(accountSettings)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            5 -> {
                try {
                    var paperlessSettings = ArrayList<PaperlessUpdateResult>()
                    val json = JSONObject(input)
                    // Same shape as kind 4, reading objUserData. An empty object or a missing
                    // array gives an empty list.
                    if (json.length() > 0) {
                        val userDataArray = json.optJSONArray("objUserData") ?: JSONArray()
                        val length = userDataArray.length()
                        for (i in 0 until length) {
                            val userItem = userDataArray.getJSONObject(i)
                            val userData = PaperlessUpdateResult.CREATOR.fromJson(userItem)
                            paperlessSettings.add(userData)
                        }
                    }

                    return SuccessResult(paperlessSettings)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            6 -> {
                try {
                    // Expects a top-level array and returns TemplateTypeId of its first element as
                    // text. With an empty array interimItem is null, the optString call throws,
                    // and the catch returns the error result.
                    val jsonArray = org.json.JSONArray(input)
                    val interimItem = jsonArray.optJSONObject(0)

                    val templateIdStr = interimItem.optString("TemplateTypeId")
                    return SuccessResult(templateIdStr)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            7 -> {
                try {
                    val json = JSONObject(input)
                    // Only a Status that converts to 1 succeeds; every other value gives an
                    // ErrorResult. The Message text is the payload in both cases.
                    val rawStatus = parseIntOrDefault(0, json.optString("Status"))
                    if (rawStatus == 1) {
                        return SuccessResult(json.optString("Message"))
                    }

                    val messageText = json.optString("Message")
                    return ErrorResult(messageText, "")
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            // Kinds 8 and 17 call the same delegate and pass it the bound receiver, so for these
            // kinds the target must be a BillingRequestHandler.
            8 -> return BillingRequestHandler.parseStatusResponse(
                receiver as BillingRequestHandler,
                input,
            )

            9 -> {
                try {
                    // The whole body object is handed to k_2.n, and its result is returned as the
                    // success payload.
                    return SuccessResult(k_2.n(JSONObject(input)))
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            10 -> {
                try {
                    // Each configSettings element is converted by
                    // BillConfigParser.parseConfigSetting. A missing array gives an empty list,
                    // and an element that is not an object reaches the parser as null from
                    // optJSONObject.
                    val configArray = JSONObject(input).optJSONArray("configSettings") ?: JSONArray()
                    val length = configArray.length()
                    val configList = ArrayList<Any?>(length)
                    for (i in 0 until length) {
                        configList.add(BillConfigParser.parseConfigSetting(configArray.optJSONObject(i)))
                    }
                    return SuccessResult(configList)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            11 -> {
                try {
                    // The body must be a top-level array. Each element goes to
                    // BannerCreator.parseBanner, and elements that are not objects arrive as null.
                    val bannerArray = JSONArray(input)
                    val length = bannerArray.length()
                    val banners = ArrayList<Any?>(length)
                    for (i in 0 until bannerArray.length()) {
                        banners.add(BannerCreator.parseBanner(bannerArray.optJSONObject(i)))
                    }
                    return SuccessResult(banners)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            12 -> {
                try {
                    // Same top-level array handling as kind 11, with each element converted by
                    // PaymentParser.parseAutoPay.
                    val autoPayArray = JSONArray(input)
                    val length = autoPayArray.length()
                    val autoPayList = ArrayList<Any?>(length)
                    for (i in 0 until autoPayArray.length()) {
                        autoPayList.add(PaymentParser.parseAutoPay(autoPayArray.optJSONObject(i)))
                    }
                    return SuccessResult(autoPayList)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            13 -> {
                try {
                    // The response may be either an array or a single object
                    val value = JSONTokener(input).nextValue()
                    // Only the first element of an array is used. An empty array, and any
                    // top-level value that is neither an array nor an object (a bare string or
                    // number), end in the generic error. Either shape succeeds only when the
                    // parsed enrollment has status 1; otherwise its message becomes the error.
                    if (value is JSONArray) {
                        // The input is parsed a second time here rather than reusing value.
                        val jsonArray = JSONArray(input)
                        if (jsonArray.length() > 0) {
                            val enrollment = JsonModelFactory.parseAutoPayEnrollment(jsonArray.optJSONObject(0))
                            return if (enrollment.status == 1) {
                                SuccessResult(enrollment)
                            } else {
                                ErrorResult(enrollment.message)
                            }
                        }
                        return ErrorResult("Some Error Occurred", "")
                    } else if (value is JSONObject) {
                        val json = JSONObject(input)
                        val enrollment = JsonModelFactory.parseAutoPayEnrollment(json)
                        return if (enrollment.status == 1) {
                            SuccessResult(enrollment)
                        } else {
                            ErrorResult(enrollment.message)
                        }
                    }
                    return ErrorResult("Some Error Occurred", "")
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            14 -> {
                try {
                    val json = JSONObject(input)
                    if (parseIntOrDefault(0, json.optString("Status")) == 1) {
                        val data = json.getJSONObject("Data") ?: JSONObject()
                        // A missing Table, or an empty Table, falls back to an empty object, so
                        // BillingQueryParser.parse always receives a non-null row.
                        val table = data.optJSONArray("Table") ?: JSONArray()
                        val row = table.optJSONObject(0) ?: JSONObject()
                        return SuccessResult(BillingQueryParser.parse(row))
                    }
                    return ErrorResult(json.optString("Message"), "")
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            15 -> {
                try {
                    val json = JSONObject(input)
                    if (parseIntOrDefault(0, json.optString("Status")) != 1) {
                        return ErrorResult(json.optString("Message"), "")
                    }
                    // A missing Data object is replaced by an empty one before it is passed to
                    // PaymentParser.parseBillingPopup.
                    val data = json.optJSONObject("Data") ?: JSONObject()
                    val popupDetails = PaymentParser.parseBillingPopup(data)
                    return SuccessResult(popupDetails)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            16 -> {
                try {
                    val json = JSONObject(input)
                    // The whole body is converted by OneTimePaymentData.CREATOR.fromJson, with no
                    // status check.
                    val paymentData = OneTimePaymentData.CREATOR.fromJson(json)
                    return SuccessResult(paymentData)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            17 -> return BillingRequestHandler.parseStatusResponse(
                receiver as BillingRequestHandler,
                input,
            )

            18 -> {
                val cityZips = ArrayList<CityZip>()
                try {
                    val json = JSONObject(input)
                    if (parseIntOrDefault(0, json.optString("Status")) != 1) {
                        return ErrorResult(json.optString("Message"), "")
                    }
                    val dataArray = json.optJSONArray("Data") ?: JSONArray()
                    dataArray.length()
                    val locations = PaymentLocation.CREATOR.listFromJson(dataArray)
                    // Each location is reduced to its city and zip, keeping the array order.
                    val mapped = ArrayList<CityZip>(CollectionUtils.sizeOrDefault(locations))
                    for (location in locations) {
                        mapped.add(CityZip(location.city, location.zip))
                    }
                    // Keep only the first entry for each zip
                    val seenZips = HashSet<Any?>()
                    val distinct = ArrayList<CityZip>()
                    for (item in mapped) {
                        // HashSet.add returns false for a zip already seen, so later entries with
                        // that zip are dropped even when their city differs. Example: (A,"1"),
                        // (B,"1"), (C,"2") becomes (A,"1"), (C,"2").
                        if (seenZips.add(item.zip)) {
                            distinct.add(item)
                        }
                    }
                    for (item in distinct) {
                        cityZips.add(item)
                    }
                    // The result carries both the full location list and the de-duplicated
                    // city/zip list.
                    return SuccessResult(PaymentLocationData(locations, cityZips))
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            19 -> {
                try {
                    // The status key here is uppercase STATUS and sits inside
                    // objSetPaymentExtension. If that object is missing, extension is null and the
                    // next call throws into the catch.
                    val extension = JSONObject(input).optJSONObject("objSetPaymentExtension")
                    if (parseIntOrDefault(0, extension.optString("STATUS")) == 1) {
                        return SuccessResult(extension.optString("Message"))
                    }
                    val message = trimOrEmpty(extension.optString("Message"))
                    // When the trimmed failure message is empty, a fixed fallback text is returned
                    // instead. For example, a Message of "" becomes "Something went wrong. We are
                    // working on it.".
                    val errorText = if (message.length == 0) "Something went wrong. We are working on it." else message
                    return ErrorResult(errorText, "")
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            20 -> {
                try {
                    val json = JSONObject(input)

                    // Forecast values come from the first getTentativeData element and bill values
                    // from the first objNonAMIBillingData element. Missing arrays or elements fall
                    // back to empty objects, so absent fields read as NaN through optDouble and as
                    // 0 through optInt.
                    val forecastArray = json.optJSONArray("getTentativeData") ?: JSONArray()
                    val forecastData = forecastArray.optJSONObject(0) ?: JSONObject()

                    // The bill history comes from k_2.n applied to the whole body; a null bills
                    // list becomes empty.
                    val billHistory = k_2.n(json).bills ?: ArrayList(0)

                    // Calendar field 1 is YEAR. This picks the first bill whose billDate, parsed
                    // with the given pattern, falls in the current calendar year.
                    val currentYearBill = billHistory.firstOrNull {
                        val calendar = Calendar.getInstance()
                        val serviceDate = Calendar.getInstance()
                        serviceDate.time = parseServiceDate(it.billDate, "yyyy-MM-dd'T'HH:mm:ss")
                        calendar.get(1) == serviceDate.get(1)
                    }

                    val previousYearBill = billHistory.firstOrNull {
                        val calendar = Calendar.getInstance()
                        // Moving the reference back one YEAR makes this pick the first bill dated
                        // in the previous calendar year.
                        calendar.add(1, -1)
                        val serviceDate = Calendar.getInstance()
                        serviceDate.time = parseServiceDate(it.billDate, "yyyy-MM-dd'T'HH:mm:ss")
                        calendar.get(1) == serviceDate.get(1)
                    }

                    val optionalMonth = (json.optJSONArray("objBillingWithUsageEntity") ?: org.json.JSONArray())

                    val nonAMIArray = json.optJSONArray("objNonAMIBillingData") ?: JSONArray()

                    val nonAMIData = nonAMIArray.optJSONObject(0) ?: JSONObject()
                    val expectedUsage = forecastData.optDouble("ExpectedUsage")
                    val soFar = forecastData.optDouble("SoFar")

                    val expectedUsageMonth = forecastData.optInt("ExpectedUsageMonth")
                    val expectedUsageYear = forecastData.optInt("ExpectedUsageYear")

                    // Bill amounts are read as text and converted by parseDoubleOrDefault with 0.0
                    // as the fallback, unlike the forecast values, which optDouble reads directly.
                    val lastBill = parseDoubleOrDefault(nonAMIData.optString("LastBill"), 0.0)
                    val lastYearBill = parseDoubleOrDefault(nonAMIData.optString("LastYearBill"), 0.0)

                    val lastBillMonth = nonAMIData.optInt("LastBillMonth")
                    val lastBillYear = nonAMIData.optInt("LastBillYear")

                    val lastYearBillMonth = nonAMIData.optInt("LastYearBillMonth")
                    val lastYearBillYear = nonAMIData.optInt("LastYearBillYear")

                    val lastMonthBill = parseDoubleOrDefault(nonAMIData.optString("Last2ndBill"), 0.0)
                    val lastMonthMonth = nonAMIData.optInt("Last2ndBillMonth")
                    val lastMonthYear = nonAMIData.optInt("Last2ndBillYear")

                    // MapRegion serves as a carrier for the comparison values. spanLatitude and
                    // spanLongitude hold the last and last-year bill amounts. width and height
                    // hold the last bill's month and year, left and top the last-year bill's month
                    // and year. zoom, padding and margin hold the second-to-last bill's amount,
                    // month and year.
                    val forecastResponse = MapRegion()

                    // When smart is enabled, the so-far and expected-usage values are not written,
                    // so centerLatitude and centerLongitude keep the values MapRegion starts with.
                    // Otherwise centerLatitude holds the so-far value and centerLongitude the
                    // expected usage.
                    if (AppUtils.isSmartEnabled()) {
                        forecastResponse.spanLatitude = lastBill
                        forecastResponse.spanLongitude = lastYearBill
                        forecastResponse.width = lastBillMonth
                        forecastResponse.height = lastBillYear
                        forecastResponse.left = lastYearBillMonth
                        forecastResponse.top = lastYearBillYear
                        forecastResponse.zoom = lastMonthBill
                        forecastResponse.padding = lastMonthMonth
                        forecastResponse.margin = lastMonthYear
                    } else {
                        forecastResponse.centerLatitude = soFar
                        forecastResponse.centerLongitude = expectedUsage
                        forecastResponse.spanLatitude = lastBill
                        forecastResponse.spanLongitude = lastYearBill
                        forecastResponse.width = lastBillMonth
                        forecastResponse.height = lastBillYear
                        forecastResponse.left = lastYearBillMonth
                        forecastResponse.top = lastYearBillYear
                        forecastResponse.zoom = lastMonthBill
                        forecastResponse.padding = lastMonthMonth
                        forecastResponse.margin = lastMonthYear
                    }

                    return SuccessResult(forecastResponse)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            21 -> {

                var interimItem2: JSONObject

                // Any failure reading objGetAvgBill or its first element falls back to an empty
                // object. optString then yields an empty AvgBilling string, so this kind returns a
                // SuccessResult rather than an error.
                try {
                    val obj1 = JSONObject(input).optJSONArray("objGetAvgBill")
                    interimItem2 = obj1.getJSONObject(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ErrorResult("Some Error Occurred", "")
                    interimItem2 = JSONObject()
                }

                val avgBilling = interimItem2.optString("AvgBilling")
                return SuccessResult(avgBilling)
            }

            22 -> {
                val billList = ArrayList<Bill>()

                try {
                    val json = JSONObject(input)
                    // If Table1 is missing, billArray is null and the length call throws into the
                    // catch. Each element that is present is converted by
                    // ModuleJsonFactory.parseBillSummaryData.
                    val billArray = json.optJSONArray("Table1")
                    val billArrayLength = billArray.length()

                    for (i in 0 until billArrayLength) {
                        val billItem = billArray.optJSONObject(i)
                        val parsedBill = ModuleJsonFactory.parseBillSummaryData(billItem)
                        billList.add(parsedBill)
                    }

                    return SuccessResult(billList)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            23 -> {
                var configDataArray = JSONObject()

                var statusText: String
                var messageText: String

                try {
                    // objEnrollLevelPlan is read as a string and parsed again as JSON. This works
                    // both when it arrives as JSON text and when it is a nested object, since
                    // optString returns the object's text form.
                    val jsonString = org.json.JSONObject(input).optString("objEnrollLevelPlan")

                    val interimItem = JSONObject(jsonString)

                    statusText = interimItem.optString("STATUS")
                    messageText = interimItem.optString("Message")

                    // The returned model is built from the whole nested object by
                    // CustomerRecordParser.parse; STATUS plays no part in the result of this kind.
                    val configData = CustomerRecordParser.parse(interimItem)

                    return SuccessResult(configData)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            24 -> {
                try {
                    val input1: String
                    var statusText: String
                    var messageText: String
                    var isBudgetEnabled: Boolean

                    input1 = org.json.JSONObject(input).optString("objEnrollLevelPlan")

                    val interimItem = JSONObject(input1)

                    statusText = interimItem.optString("STATUS")
                    messageText = interimItem.optString("Message")
                    isBudgetEnabled = interimItem.optBoolean("IsAverageBilling")

                    // STATUS counts as success when it equals "1" or "true", ignoring case. The
                    // payload is IsAverageBilling, which optBoolean reads as false when missing.
                    // Example: STATUS "TRUE" with IsAverageBilling true gives SuccessResult(true).
                    val statusInt = app.util.StringUtils.equals(statusText, "1", true)
                    val isSuccess = statusInt || app.util.StringUtils.equals(statusText, "true", ignoreCase = true)

                    if (isSuccess) {
                        return SuccessResult(isBudgetEnabled)
                    }

                    return ErrorResult(messageText, "")
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            25 -> {
                var configDataArray = JSONObject()

                try {
                    val input1 = org.json.JSONObject(input).optString("objEnrollLevelPlan")

                    val interimItem = JSONObject(input1)

                    val status = interimItem.optString("STATUS")
                    val message = interimItem.optString("Message")

                    // Uses the same success rule as kind 24: "1" or "true", ignoring case.
                    val isSuccess = app.util.StringUtils.equals(status, "1", true) ||
                        app.util.StringUtils.equals(status, "true", ignoreCase = true)

                    if (!isSuccess) {
                        return ErrorResult(message, "")
                    }

                    // After success the body is parsed again and objEnrollLevelPlan is read as an
                    // object. Only its trimmed Message is stored in the Token.
                    val mainContainer = JSONObject(input)
                    val token = Token()
                    val configObject = mainContainer.optJSONObject("objEnrollLevelPlan")

                    token.message = trimOrEmpty(configObject.optString("Message"))

                    trimOrEmpty(configObject.optString("IsAverageBilling"))

                    return SuccessResult(token)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            26 -> {
                try {
                    val billingList: ArrayList<PaymentDetails>

                    var status: String
                    var message: String

                    val json = JSONObject(input)

                    status = json.optString("Status")
                    val statusInt = parseIntOrDefault(0, status)

                    // Status must convert to 1; otherwise the top-level Message is returned as an
                    // error.
                    if (statusInt != 1) {
                        message = json.optString("Message")
                        return ErrorResult(message, "")
                    }

                    val billingArray = json.optJSONArray("Data") ?: JSONArray()
                    val billingArraySize = billingArray.length()
                    billingList = ArrayList(billingArraySize)

                    // Each Data element fills a fresh PaymentDetails through
                    // AppHelper2.fillAccountFields. A missing Data array gives an empty list.
                    for (i in 0 until billingArray.length()) {
                        val billingJson = billingArray.optJSONObject(i)

                        val billingData = PaymentDetails()

                        AppHelper2.fillAccountFields(billingJson, billingData)

                        billingList.add(billingData)
                    }

                    return SuccessResult(billingList)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            27 -> {
                try {
                    val json = JSONObject(input)
                    val statusStr = json.optString("Status")

                    val status = parseIntOrDefault(0, statusStr)
                    val message = json.optString("Message")

                    // The Message text is the payload either way; only the Status value decides
                    // between success and error.
                    return if (status == 1) {
                        SuccessResult(message)
                    } else {
                        ErrorResult(message, "")
                    }
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            28 -> {
                try {
                    val json = JSONObject(input)
                    // The status is read from the first element of _BillingGetMyBudgetBillStatus.
                    // A missing or empty array throws into the catch.
                    val statusArray = json.optJSONArray("_BillingGetMyBudgetBillStatus")

                    val nestedObj = statusArray.getJSONObject(0)

                    val status = nestedObj.optString("Status")
                    val statusInt = parseIntOrDefault(0, status)
                    val message = nestedObj.optString("Message")

                    if (statusInt != 1) {
                        return ErrorResult(message, "")
                    }

                    // On success the whole body, not just the status element, is passed to
                    // BillingFormatter.parseBudget.
                    val data = BillingFormatter.parseBudget(json)
                    return SuccessResult(data)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }

            else -> {
                // Handles kind 29 and any other kind that reaches parse without a case of its own.
                // Each Table1 element is converted by AppHelpers.parseSection, and a missing
                // Table1 throws into the catch.
                try {
                    val list = ArrayList<Any?>()
                    val json = JSONObject(input)
                    val dataArray = json.optJSONArray("Table1")
                    val length = dataArray.length()
                    for (i in 0 until length) {
                        val item = dataArray.optJSONObject(i)
                        val section = AppHelpers.parseSection(item)
                        list.add(section)
                    }

                    return SuccessResult(list)
                } catch (e: Exception) {
                    return StringUtils.toErrorResult(e, "Some Error Occurred", "")
                }
            }
        }
    }

    /**
     * Supplies the owner class, name and signature passed to the FunctionReferenceImpl
     * constructor. Kotlin's callable-reference support uses these to describe the reference.
     */
    private companion object {
        /**
         * JVM descriptor for a function taking a Drawable and returning a Drawable, used whenever
         * kind is outside 2..29.
         */
        const val DRAWABLE_SIGNATURE =
            "(Landroid/graphics/drawable/Drawable;)Landroid/graphics/drawable/Drawable;"
        /**
         * JVM descriptor for a function taking a String and returning the response model type,
         * used for kinds 2..29.
         */
        const val PARSER_SIGNATURE =
            "(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;"

        // Declaring class of the referenced function for each kind
        fun ownerOf(kind: Int): Class<*> = when (kind) {
            // Kind 0 has no case of its own and falls to else, so both drawable kinds report
            // DrawableBuilder. Kinds 2 to 6 report RequestFactory and 7 to 29 report
            // BillingRequestHandler.
            1 -> DrawableBuilder::class.java
            in 2..6 -> RequestFactory::class.java
            in 7..29 -> BillingRequestHandler::class.java
            else -> DrawableBuilder::class.java
        }

        /**
         * Kinds 8 and 17 report the same name. Kind 0 and every unlisted value fall to
         * "wrapRotateIfNeeded". For example, kind 1 yields "wrapScaleIfNeeded" followed by the
         * Drawable descriptor once signatureOf appends it.
         */
        fun nameOf(kind: Int): String = when (kind) {
            1 -> "wrapScaleIfNeeded"
            2 -> "parseMyProfileData"
            3 -> "parseResponseWithSuccessFailed"
            4 -> "parseMyAccountSetting"
            5 -> "parseAddressProfile"
            6 -> "parseGetTempleateId"
            7 -> "parseEditEBillDetails"
            8 -> "parseMakePaymentResponse"
            9 -> "parseBillHistoryDetails"
            10 -> "parseBillConfigDetails"
            11 -> "parseBannerDetails"
            12 -> "parseAutoPayData"
            13 -> "parseEnrollAutoPay"
            14 -> "parseBillingQueries"
            15 -> "parseBillingPopupDetails"
            16 -> "parseOneTimePaymentData"
            17 -> "parseMakePaymentResponse"
            18 -> "parsePaymentLocationData"
            19 -> "parserGetPaymentExtension"
            20 -> "parseDashboardBillComparision"
            21 -> "parseGetAvgBill"
            22 -> "parseActualBillData"
            23 -> "parseEnrollLevelPay"
            24 -> "parseLevelPayStatus"
            25 -> "parseUnEnrollLevelPay"
            26 -> "parseDirectDebitDetails"
            27 -> "parseSetBudgetMyBillData"
            28 -> "parseGetMyBudgetBillData"
            29 -> "getBillingSummer"
            else -> "wrapRotateIfNeeded"
        }

        // JVM signature of the referenced function: the name followed by its descriptor
        fun signatureOf(kind: Int): String =
            nameOf(kind) + if (kind in 2..29) PARSER_SIGNATURE else DRAWABLE_SIGNATURE
    }
}
