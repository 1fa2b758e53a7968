/*
 * Handles the Green Button download screen's clicks. The action code given at construction picks
 * the behaviour: date pickers, back, meter chooser, the download request, or finishing the
 * activity. The download path checks that a meter is chosen and the dates are in order, then logs
 * a tracking event for the utility type. It builds a GreenButtonRequestData and stores it on the
 * fragment, then sends a data-count request. Finally it either downloads an XML file in a
 * coroutine and asks the user where to save it, or asks for the data by mail. The fragment's
 * selectedMeter, fromDate, toDate, meterInfo and cacheFilePath carry the state between these
 * steps.
 */
package app.greenbutton

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pelnelio.intellismart.mgvcl.R
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineScopes
import app.dispatch.DispatcherHolder
import app.model2.GreenButtonRequestData
import app.altaza.GreenButtonUtils
import app.billing.textpay.ViewModelObserver
import app.chooser.OptionItem
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.params.CommonUtils
import app.ui.util.FileUtils
import app.ui.util.formatWithPatternUs
import app.ui.util.trimOrEmpty
import app.ui.util.SessionManager
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * One instance per control. GreenButtonResultHandler builds one with action 6 for its error
 * dialog's button.
 */
class GreenButtonClickListener(
    val fragment: GreenButtonDownloadFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // 0 and 1 open the "from" and "to" date pickers
            0 -> fragment.showDatePicker(true)
            1 -> fragment.showDatePicker(false)
            2 -> fragment.activity?.onBackPressed()
            // The chooser opens only when meters have loaded. It preselects the current meter and
            // hands ViewModelObserver(fragment, 3) to configure as the callback.
            3 -> {
                val meters = fragment.selectableMeters
                if (!meters.isNullOrEmpty()) {
                    val callback = ViewModelObserver(fragment, 3)
                    val builder = ItemSelectionBuilder2()
                    builder.pageTitle = LabelHelper.getLabel(R.string.ML_Common_SelectMeter)
                    builder.buttonTitle = LabelHelper.getLabel(R.string.ML_Common_Done)
                    builder.configure(ArrayList<OptionItem>(meters), callback, fragment.selectedMeter)
                    builder.show(fragment.childFragmentManager)
                }
            }
            4 -> {
                // Without a meter only an alert is shown. Otherwise the range passes when both
                // dates fall on the same MM/dd/yyyy day or toDate is not before fromDate. For
                // example, 03/05 10:00 to 03/05 08:00 passes through the same-day test. Both dates
                // must be non-null once the day strings differ, because of the !! operators.
                if (fragment.selectedMeter == null) {
                    AppUtils.showAlertDialog(
                        message = fragment.getLocalizedString(R.string.ML_SelectMeter),
                        activity = fragment.requireActivity()
                    )
                } else if (formatWithPatternUs("MM/dd/yyyy", fragment.fromDate)
                        .equals(formatWithPatternUs("MM/dd/yyyy", fragment.toDate), ignoreCase = true)
                    || fragment.toDate!!.compareTo(fragment.fromDate!!) >= 0
                ) {
                    // Only utility types 1, 2 and 3 log a tracking event, and only electricity
                    // appends " Meter Number" to the meter number.
                    if (fragment.utilityType == 1) {
                        fragment.trackUserBehaviour(
                            screenName = "Usage",
                            appVersion = "UsagePower",
                            actionType = "Click_Power_DownloadGreenButtonData",
                            customAttribute2 = "USA_01_01_07",
                            customAttribute22 = fragment.selectedMeter?.meterNumber.trimOrEmpty() + " Meter Number"
                        )
                    } else if (fragment.utilityType == 2) {
                        fragment.trackUserBehaviour(
                            screenName = "Usage",
                            appVersion = "UsageWater",
                            actionType = "Click_Water_DownloadGreenButtonData",
                            customAttribute2 = "USA_01_01_19",
                            customAttribute22 = fragment.selectedMeter?.meterNumber.trimOrEmpty()
                        )
                    } else if (fragment.utilityType == 3) {
                        fragment.trackUserBehaviour(
                            screenName = "Usage",
                            appVersion = "UsageGas",
                            actionType = "Click_Gas_DownloadGreenButtonData",
                            customAttribute2 = "USA_01_01_29",
                            customAttribute22 = fragment.selectedMeter?.meterNumber.trimOrEmpty()
                        )
                    }
                    // The "All" entry that GreenButtonResultHandler inserts carries the localized
                    // "All" label as its meter number. Selecting it sends an empty meter number.
                    val isAll = fragment.selectedMeter?.meterNumber.equals(fragment.getLocalizedString(R.string.ML_Notification_Services_All), ignoreCase = true)
                    val number = if (isAll) "" else fragment.selectedMeter?.meterNumber

                    // AMI meters ask for interval data ("IN"), and all others ask for monthly data
                    // ("MO").
                    val periodicity = if (fragment.selectedMeter?.isAmi == true) {
                        "IN"
                    } else{
                        "MO"
                    }

                    // Counts whole days, truncated. A range of 30 days and 23 hours gives 30 and
                    // is not multi-day, while 31 days is. A same-day range with toDate before
                    // fromDate comes out negative, so it is not multi-day either.
                    val isMultiDay = TimeUnit.DAYS.convert(fragment.toDate!!.time - fragment.fromDate!!.time, TimeUnit.MILLISECONDS) > 30
                    val accountNumber = SessionManager.getServiceAddress()?.utilityAccountNumber.trimOrEmpty()
                    val meterNumber = number.trimOrEmpty()
                    val startTime = formatWithPatternUs("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", fragment.fromDate)
                    val endTime = formatWithPatternUs("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", fragment.toDate)
                    // A null address and the text "null" in any case both become "".
                    val addressLine1 = SessionManager.getServiceAddress()?.address?.let {
                        try {
                            if (it.equals("null", ignoreCase = true)) "" else it
                        } catch (e: NumberFormatException) {
                            ""
                        }
                    } ?: ""
                    val fullName = SessionManager.getLoginData()?.displayName.trimOrEmpty()
                    // Any other utility type falls back to "E" here and to "kWh" for the unit
                    // below.
                    val serviceType = when (fragment.utilityType) {
                        1 -> "Electricity"
                        2 -> "Water"
                        3 -> "Gas"
                        else -> "E"
                    }
                    val uom = when (fragment.utilityType) {
                        1 -> "kWh"
                        2 -> "HCF"
                        3 -> "CCF"
                        else -> "kWh"
                    }

                    // These two fields are filled only for multi-day ranges; otherwise they are
                    // "". They matter only on the mail path, which requires a multi-day range.
                    val alternateEmail = if (isMultiDay) SessionManager.getLoginData()?.alternateName.trimOrEmpty() else ""
                    val userId = if (isMultiDay) SessionManager.getServiceAddress()?.userID.toString().trimOrEmpty() else ""
                    // Kept on the fragment because both the coroutine and the mail branch read it
                    // back later; the coroutine uses meterInfo!!.
                    fragment.meterInfo = GreenButtonRequestData(
                        accountNumber, meterNumber, startTime,
                        endTime, periodicity, addressLine1, fullName, serviceType, uom, alternateEmail, userId
                    )
                    // The count request goes out on both paths and before them. Its map leaves out
                    // alternateEmail and userId.
                    val repository = fragment.viewModel.getRepository()
                    val params = HashMap<String, Any?>()
                    params["accountNumber"] = accountNumber
                    params["meterNumber"] = meterNumber
                    params["startDate"] = startTime
                    params["endDate"] = endTime
                    params["periodicity"] = periodicity
                    params["serviceAddress"] = addressLine1
                    params["fullName"] = fullName
                    params["serviceType"] = serviceType
                    params["uom"] = uom
                    repository.sendRequest(
                        "https://api.utility.example/api/SCM_10.0_S-GreemButtonAPI/api/CheckGreenButtonDataCount",
                        "GET_GREEN_BUTTON_DATA_COUNT",
                        params
                    )
                    // Interval data spanning more than 30 days is sent by mail, everything else is downloaded as XML
                    if (periodicity != "IN" || !isMultiDay) {
                        // A fresh scope for each click. It is cancelled when the coroutine ends,
                        // or earlier if the fragment has been detached.
                        val scope = CoroutineScopes.create(DispatcherHolder.dispatcher)
                        scope.launch {
                            fragment.hideKeyboard()
                            // The download runs on the default dispatcher. The saved file's name
                            // is built from the utility name, using the same mapping as
                            // serviceType.
                            val jsPath = withContext(AppDispatchers.defaultDispatcher) {
                                val utilityName = when (fragment.utilityType) {
                                    1 -> "Electricity"
                                    2 -> "Water"
                                    3 -> "Gas"
                                    else -> "E"
                                }
                                GreenButtonUtils.downloadFile(
                                    fragment.requireContext(),
                                    "https://api.utility.example/api/SCM_10.0_S-GreemButtonAPI/api/GreenButton",
                                    JSONObject(fragment.meterInfo!!.toMap()),
                                    "SCM_${utilityName}_GreenButton"
                                )
                            }
                            // Progress is dismissed before the isAdded check, so it closes even
                            // when the fragment is gone.
                            AppUtils2.dismissProgress()
                            // A detached fragment cannot call requireContext or launch an intent,
                            // so the coroutine stops here.
                            if (!fragment.isAdded) {
                                CoroutineScopes.cancel(scope)
                                return@launch
                            }
                            if (jsPath != null) {
                                // Remembers the downloaded file's path on the fragment.
                                fragment.cacheFilePath = jsPath
                                val file = File(jsPath)
                                // The file's display name, read through its FileProvider content
                                // URI, becomes the suggested title for the document the user
                                // creates.
                                val uri = FileProvider.getUriForFile(fragment.requireContext(), FileUtils.fileProviderAuthority, file)
                                val fileName = FileUtils.getDisplayName(fragment.requireContext(), uri)
                                // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE and an XML MIME
                                // type lets the user pick where to save the file.
                                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                                    addCategory(Intent.CATEGORY_OPENABLE)
                                    type = "text/xml"
                                    putExtra(Intent.EXTRA_TITLE, fileName)
                                }
                                fragment.dataDownloadLauncher.launch(intent)
                            } else {
                                AppUtils.showAlertDialog(
                                    message = fragment.getLocalizedString(R.string.ML_Failuer_Xml_Green),
                                    activity = fragment.requireActivity()
                                )
                            }
                            CoroutineScopes.cancel(scope)
                        }
                    } else {
                        // meterInfo was set just above, so this runs on every mail path. Here
                        // periodicity is "IN" and the range is multi-day, so alternateEmail and
                        // userId are filled in the map.
                        fragment.meterInfo?.let {
                            fragment.hideKeyboard()
                            val mailRepository = fragment.viewModel.getRepository()
                            mailRepository.sendRequest(
                                "https://api.utility.example/api/SCM_10.0_S-GreemButtonAPI/api/GreenButton/GreenButtonSendMail",
                                "GET_GREEN_BUTTON_DATA_ON_MAIL",
                                it.toMap()
                            )
                        }
                    }
                } else {
                    // Reached when toDate falls before fromDate on a different day.
                    AppUtils.showAlertDialog(
                        message = fragment.getLocalizedString(R.string.ML_Msg_MaxDemand_DateRule),
                        activity = fragment.requireActivity()
                    )
                }
            }
            // Action 5 and any unlisted code, including the 6 used by GreenButtonResultHandler,
            // finish the activity.
            5 -> fragment.requireActivity().finish()
            else -> fragment.requireActivity().finish()
        }
    }
}
