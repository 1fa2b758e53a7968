/*
 * Handles the results of billing-history requests for a BillingHistoryFragment, with one class
 * serving five different callbacks picked by an integer type. Each branch casts the incoming value
 * to the type it expects and usually dismisses the progress dialog first. It then stores the data
 * on the fragment and either shows the statement list with a fresh adapter or hides it and shows a
 * localized "no data" alert. The choice of which list to check depends on the fragment's
 * selectedTab. Type 3 stores the billing summaries and starts the payment-details fetch, and type
 * 4 later reads back what type 3 stored in summaryHolder. Any other type builds a download URL
 * from the given string and starts a PDF download.
 */
package app.billing2

import adapter.MixedItemAdapter
import adapterdelegates.BillHistoryModuleData
import adapterdelegates.DetailScreenController
import app.billing.AddressInfo
import app.billing.BillHistoryData
import app.billing.Schedule
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.collections.ListUtils
import app.config3.PreferenceHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.billing.model.PrePaidBillingSummaryData
import com.pelnelio.scm.module.billing.model.PrePaidPaymentSummaryData
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 1 and Function1, so an instance can be passed wherever a one-argument
 * callback is expected; p1 is cast without a check, so a value of the wrong type throws
 * ClassCastException.
 */
class BillingHistoryLambda(val fragment: BillingHistoryFragment, val type: Int) : Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // The schedule is stored as billingSummary before the tab check, so it is kept
                // even when no list is shown.
                val it = p1 as Schedule
                AppUtils2.dismissProgress()
                fragment.binding!!.movingCard.show()
                fragment.billingSummary = it
                if (fragment.selectedTab == 1) {
                    val entries = it.entries
                    // A null entries list counts as non-empty and is handed to updateBillingList;
                    // only a list with zero elements leads to the no-data alert.
                    if (entries == null || entries.size != 0) {
                        fragment.binding!!.rvStatement.show()
                        fragment.updateBillingList(it, fragment.selectedTab)
                    } else {
                        fragment.binding!!.rvStatement.hide()
                        AppUtils.showAlertDialog(
                            message = LabelHelper.getResourceLabel(R.string.ML_Billing_History_NoData),
                            activity = fragment.requireActivity()
                        )
                    }
                } else if (fragment.selectedTab == 2) {
                    val summaries = it.summaries
                    if (summaries == null || summaries.size != 0) {
                        fragment.binding!!.rvStatement.show()
                        fragment.updateBillingList(it, fragment.selectedTab)
                    } else {
                        fragment.binding!!.rvStatement.hide()
                        AppUtils.showAlertDialog(
                            message = LabelHelper.getResourceLabel(R.string.ML_NoPaymentMade),
                            activity = fragment.requireActivity()
                        )
                    }
                }
            }

            1 -> {
                // The generic cast is unchecked, so a list of another element type fails only
                // later, when its elements are used as BillHistoryData.
                val it = p1 as ArrayList<BillHistoryData>
                AppUtils2.dismissProgress()
                val binding = fragment.binding!!
                binding.movingCard.show()
                fragment.statementItems = it
                if (it.size == 0) {
                    binding.rvStatement.hide()
                    AppUtils.showAlertDialog(
                        message = LabelHelper.getResourceLabel(R.string.ML_Billing_Statement_History_NoData),
                        activity = fragment.requireActivity()
                    )
                } else {
                    binding.rvStatement.show()
                    fragment.selectedTab = fragment.selectedTab
                    binding.rvStatement.adapter = MixedItemAdapter(
                        items = run {
                            val selectedTab = fragment.selectedTab
                            val adapterItems = arrayListOf<Any>()
                            val arrayList = it
                            val historyList = arrayListOf<Any>()
                            if (arrayList.size > 0) historyList.addAll(arrayList)
                            when (selectedTab) {
                                3 -> {
                                    val historyList = historyList as ArrayList<BillHistoryData>
                                    historyList.forEach { bhData ->
                                        val mixedItem = BillHistoryModuleData(bhData)
                                        adapterItems.add(mixedItem)
                                    }
                                }
                            }
                            adapterItems
                        },
                        dataSource = fragment.createViewTypeMap()
                    )
                }
            }

            2 -> {
                val it = p1 as ArrayList<AddressInfo>
                AppUtils2.dismissProgress()
                val binding = fragment.binding!!
                binding.movingCard.show()
                if (it.size == 0) {
                    binding.rvStatement.hide()
                    AppUtils.showAlertDialog(
                        message = LabelHelper.getResourceLabel(R.string.ML_No_Transactions_Available),
                        activity = fragment.requireActivity()
                    )
                } else {
                    binding.rvStatement.show()
                    fragment.selectedTab = fragment.selectedTab
                    // The old adapter is set to null before the new one is attached.
                    binding.rvStatement.adapter = null
                    binding.rvStatement.adapter = MixedItemAdapter(
                        items = run {
                            val selectedTab = fragment.selectedTab
                            val adapterItems = arrayListOf<Any>()
                            val arrayList = it
                            val historyList = arrayListOf<Any>()
                            if (arrayList.size > 0) historyList.addAll(arrayList)
                            // Only tab 4 produces rows: each AddressInfo goes into a new
                            // DetailScreenController, and on other tabs the list stays empty.
                            when (selectedTab) {
                                4 -> {
                                    val addressList = historyList as ArrayList<AddressInfo>
                                    addressList.forEach { bhData ->
                                        val mixedItem = DetailScreenController()
                                        mixedItem.addressInfo = bhData
                                        adapterItems.add(mixedItem)
                                    }
                                }
                            }
                            adapterItems
                        },
                        dataSource = fragment.createViewTypeMap()
                    )
                }
            }

            3 -> {
                val it = p1 as ArrayList<PrePaidBillingSummaryData>
                // Lists of zero or one element are stored as given, and longer lists go through
                // ListUtils.toArrayList.
                if (it.size <= 1) fragment.summaryHolder.summaryList = it
                else fragment.summaryHolder.summaryList =
                    ListUtils.toArrayList(it)
                // This branch never dismisses the progress dialog; it only stores the data and
                // requests payment details for the fragment's fromDate and toDate range.
                fragment.viewModel.fetchPaymentDetails(
                    fromDate = fragment.fromDate,
                    toDate = fragment.toDate
                )
            }

            4 -> {
                val it = p1 as ArrayList<PrePaidPaymentSummaryData>
                AppUtils2.dismissProgress()
                // Reads summaryList, which the type 3 branch filled, together with the payment
                // list set just below.
                val summaryHolder = fragment.summaryHolder
                if (it.size <= 1) summaryHolder.paymentSummaryList = it
                else summaryHolder.paymentSummaryList =
                    ListUtils.toArrayList(it)
                val binding = fragment.binding!!
                binding.movingCard.show()
                if (fragment.selectedTab == 1) {
                    val summaryList = summaryHolder.summaryList
                    // As in type 0, a null list is shown through updateTabAdapter, and only an
                    // empty one triggers the ML_NoStatement alert; tab 2 does the same with
                    // paymentSummaryList and ML_NoRecharge.
                    if (summaryList == null || summaryList.size != 0) {
                        binding.rvStatement.show()
                        fragment.updateTabAdapter(summaryHolder, fragment.selectedTab)
                    } else {
                        binding.rvStatement.hide()
                        AppUtils.showAlertDialog(
                            message = LabelHelper.getResourceLabel(R.string.ML_NoStatement),
                            activity = fragment.requireActivity()
                        )
                    }
                } else if (fragment.selectedTab == 2) {
                    val paymentSummaryList = summaryHolder.paymentSummaryList
                    if (paymentSummaryList == null || paymentSummaryList.size != 0) {
                        binding.rvStatement.show()
                        fragment.updateTabAdapter(summaryHolder, fragment.selectedTab)
                    } else {
                        binding.rvStatement.hide()
                        AppUtils.showAlertDialog(
                            message = LabelHelper.getResourceLabel(R.string.ML_NoRecharge),
                            activity = fragment.requireActivity()
                        )
                    }
                } else if (fragment.statementItems.size == 0) {
                    // On tabs other than 1 and 2, the decision rests on statementItems, which the
                    // type 1 branch stores.
                    binding.rvStatement.hide()
                    AppUtils.showAlertDialog(
                        message = LabelHelper.getResourceLabel(R.string.ML_Billing_Statement_History_NoData),
                        activity = fragment.requireActivity()
                    )
                } else {
                    binding.rvStatement.show()
                    fragment.updateTabAdapter(summaryHolder, fragment.selectedTab)
                }
            }

            else -> {
                val it = p1 as String
                AppUtils2.dismissProgress()
                // For a base value B and a string s, the URL becomes B?q=s&EncType=A.
                val baseUrl = UtilityDataProvider.getUtilityData()?.uploadURL.trimOrEmpty()
                val url = "$baseUrl?q=$it&EncType=A"
                // If the fragment is no longer attached to an activity, nothing is downloaded and
                // no message is shown.
                fragment.activity?.let { activity ->
                    AppUtils.downloadFile(
                        context = activity,
                        url = url,
                        title = LabelHelper.getResourceLabel(R.string.Ml_Notification_Lbl_Attach_PDF),
                        encKey = if (SessionManager.isSessionValid()) PreferenceHelper.getSecurePreference(
                            "ENC_KEY",
                            ""
                        )
                        else PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                    )
                }
            }
        }
    }
}
