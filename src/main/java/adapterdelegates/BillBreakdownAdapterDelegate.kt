/*
 * Binds one bill-summary cell in a RecyclerView from a BillModuleData item. Each bind reads
 * SessionManager.hasNoServiceAddress() and uses it to pick the data source: prePaidBillData when
 * it is true, currentBillData with its onlyShowedItemMapList when it is false. Labels come from
 * LabelHelper. Dates are reformatted into "dd MMMM, yyyy". Amounts are looked up by string
 * data-set ids through BillDetailsBinder helpers and written into the holder's binding.
 * createViewHolder inflates the cell and pairs it with the object from the lazy provider, and
 * isForViewType claims only BillModuleData entries, so bindViewHolder may cast safely.
 */
package adapterdelegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelnelio.intellismart.mgvcl.R

import adapter.ItemViewDelegate
import app.billing2.PaymentActions
import app.cache.sync.LabelHelper
import app.core.base.LazyProvider
import app.resources.ResourceUtils
import app.ui.util.AppUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.billing5.BillingFormatter
import app.ui.util.formatDouble
import app.ui.util.formatNowIst
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.parseDoubleOrDefault
import app.ui.util.reformatDate
import app.ui.util.show
import app.ui.util.trimOrEmpty
import app.ui.util.unboxDouble
import app.ui.util.underlineText
import app.util.StringUtils

import java.util.Locale

/**
 * The PaymentActions callback is kept so the payment-extension link can report clicks back to the
 * screen that owns the list.
 */
class BillBreakdownAdapterDelegate(private val callBack: PaymentActions) :
    ItemViewDelegate() {
    /**
     * Supplies the BillDetailsBinder handed to every BillingModuleHolderThree built in
     * createViewHolder.
     */
    private val viewHolderProvider = LazyProvider {
        BillDetailsBinder()
    }

    /**
     * SetTextI18n is suppressed because many texts below are built by concatenating labels,
     * amounts and literal fragments such as " (" and " Credit".
     */
    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<*>
    ) {
        // The holder must come from createViewHolder and the item must pass isForViewType; any
        // other types throw ClassCastException here.
        val module = (holder as BillingModuleHolderThree).module
        val item = items[position] as BillModuleData
        with(holder) {
            module.apply {
                // The module has to bind to the recycled itemView before any binding field is
                // touched, since every later step writes through binding.
                bindViews(itemView)

                // Both branches show the total-amount-due block, hide late-payment charges and set
                // the same labels; only the true branch also hides the payment-extension link at
                // this point.
                val isLogin: Boolean = SessionManager.hasNoServiceAddress()

                if (isLogin) {
                    binding.llTotalAmountDue.apply {
                        show()
                    }
                    binding.llLatePaymentCharges.apply {
                        hide()
                    }
                    // The "[DATE]" token in the label is replaced by the prepaid title, read as
                    // yyyy-MM-dd and rewritten as dd MMMM, yyyy; the replacement is
                    // case-sensitive.
                    binding.tvAfterAdjustment.text =
                        LabelHelper.getResourceLabel(R.string.ML_After_adjustment).replace(
                            "[DATE]",
                            reformatDate(item.prePaidBillData?.title.trimOrEmpty(),
                                "yyyy-MM-dd", "dd MMMM, yyyy", false),
                            false
                        )
                    binding.tvTotalRecharge.text = LabelHelper.getResourceLabel(R.string.ML_TotalRecharge_Amount)
                    binding.tvBillingPeriod.text =
                        LabelHelper.getResourceLabel(R.string.ML_CONFIRM_BILL_Lbl_BillingPeriod)
                    binding.tvTotalBill.text = LabelHelper.getResourceLabel(R.string.ML_TotalBill_Amount)
                    // The units label gets the kWh anchor label appended in parentheses, giving
                    // "<units label> (<kWh label>)".
                    binding.tvUnitsCons.text =
                        LabelHelper.getResourceLabel(R.string.ML_UnitsCons) + " (" +
                                LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_KWH) + ")"
                    binding.tvTotalBalance.text = LabelHelper.getResourceLabel(R.string.ML_TotalBalance)
                    binding.tvBillDateValue1.show()
                    binding.tvBillDateLabel.show()
                    binding.tvBillDateLabel.text = LabelHelper.getResourceLabel(R.string.ML_BillHistory_BillDate)
                    binding.tvBillSummary.text = LabelHelper.getResourceLabel(R.string.ML_bl_summary)
                    // This view may have been shown by a previous bind of the same recycled
                    // holder, so it is hidden explicitly.
                    binding.txtPaymentExtension.hide()
                } else {
                    binding.llLatePaymentCharges.apply {
                        hide()
                    }
                    binding.tvBillDateLabel.text = LabelHelper.getResourceLabel(R.string.ML_BillHistory_BillDate)
                    binding.tvBillDateLabel.show()
                    binding.tvBillDateValue1.show()
                    binding.tvBillSummary.text = LabelHelper.getResourceLabel(R.string.ML_bl_summary)
                    binding.tvBillingPeriod.text =
                        LabelHelper.getResourceLabel(R.string.ML_CONFIRM_BILL_Lbl_BillingPeriod)
                    binding.tvUnitsCons.text =
                        LabelHelper.getResourceLabel(R.string.ML_UnitsCons) + " (" +
                                LabelHelper.getResourceLabel(R.string.ML_DASHBOARD_Anchor_KWH) + ")"
                    binding.tvTotalBill.text = LabelHelper.getResourceLabel(R.string.ML_TotalBill_Amount)
                    binding.tvTotalRecharge.text = LabelHelper.getResourceLabel(R.string.ML_TotalRecharge_Amount)
                    // Same "[DATE]" substitution as the other branch, so the after-adjustment
                    // label reads identically in both modes.
                    binding.tvAfterAdjustment.text =
                        LabelHelper.getResourceLabel(R.string.ML_After_adjustment).replace(
                            "[DATE]",
                            reformatDate(item.prePaidBillData?.title.trimOrEmpty(),
                                "yyyy-MM-dd", "dd MMMM, yyyy", false),
                            false
                        )
                    binding.tvTotalBalance.text = LabelHelper.getResourceLabel(R.string.ML_TotalBalance)
                    binding.llTotalAmountDue.apply {
                        show()
                    }
                }
                // The same session check is repeated here and later; all of these calls must agree
                // within one bind or the cell mixes prepaid and billing-period data.
                val hasNoAddress = SessionManager.hasNoServiceAddress()
                if (hasNoAddress) {
                    // In no-address mode, a blank prepaid id means no bill exists: the cell shows
                    // the no-bill message and hides the main container, and otherwise does the
                    // reverse.
                    val isBillGenerated =
                        item.prePaidBillData?.id.trimOrEmpty()
                    if (isBillGenerated.isNullOrEmpty()) {
                        binding.txtNoBillData.show()
                        binding.layMainContainerView.hide()
                    } else {
                        binding.txtNoBillData.hide()
                        binding.layMainContainerView.show()
                    }
                    // The prepaid id holds a date range such as "A to B". Splitting on the literal
                    // "to" with limit 2 gives the parts "A " and " B", each parsed as MM/dd/yyyy;
                    // with no "to", only fromDate is set.
                    val dateList = item.prePaidBillData?.id.trimOrEmpty()
                        .split("to", limit = 2)
                    var fromDate = ""
                    var toDate = ""
                    if (dateList.isNotEmpty()) {
                        fromDate = reformatDate(dateList[0],
                            "MM/dd/yyyy",
                            "dd MMMM, yyyy",
                            false
                        )
                        if (dateList.size > 1) {
                            toDate = reformatDate(dateList[1],
                                "MM/dd/yyyy",
                                "dd MMMM, yyyy",
                                false
                            )
                        }
                    }

                    // The lowercase "to" label is inserted only when toDate is valid text. Without
                    // an end date the range becomes fromDate followed by two spaces.
                    val connectorString =
                        if (toDate.isValidText()) LabelHelper.getResourceLabel(R.string.Usage_Lbl_To)
                            .lowercase(Locale.ROOT) else ""
                    binding.tvBillDateRange.text = "$fromDate $connectorString $toDate"


                    // In prepaid mode the bill date comes from the same title field used in the
                    // "[DATE]" label, so both always show the same date.
                    binding.tvBillDateValue1.text =
                        reformatDate(item.prePaidBillData?.title.trimOrEmpty(),
                                "yyyy-MM-dd",
                                "dd MMMM, yyyy",
                                false
                            )
                } else {
                    // With a service address, the billing period decides between the no-bill
                    // message and the main container, in the same way as the prepaid id does
                    // above.
                    val isBillGenerated =
                        item.currentBillData.billingPeriod.trimOrEmpty()
                    if (isBillGenerated.isNullOrEmpty()) {
                        binding.txtNoBillData.show()
                        binding.layMainContainerView.hide()
                    } else {
                        binding.txtNoBillData.hide()
                        binding.layMainContainerView.show()
                    }
                    // The billing period splits the same way as the prepaid id, but its parts are
                    // parsed as dd-MMM-yy instead of MM/dd/yyyy.
                    val dateList = item.currentBillData?.billingPeriod.trimOrEmpty()
                        .split("to", limit = 2)
                    var fromDate = ""
                    var toDate = ""
                    if (dateList.isNotEmpty()) {
                        fromDate = reformatDate(dateList[0],
                            "dd-MMM-yy",
                            "dd MMMM, yyyy",
                            false
                        )
                        if (dateList.size > 1) {
                            toDate = reformatDate(dateList[1],
                                "dd-MMM-yy",
                                "dd MMMM, yyyy",
                                false
                            )
                        }
                    }

                    val connectorString =
                        if (toDate.isValidText()) LabelHelper.getResourceLabel(R.string.Usage_Lbl_To)
                            .lowercase(Locale.ROOT) else ""
                    binding.tvBillDateRange.text = "$fromDate $connectorString $toDate"

                    // The link text is the currency format string, a space, then the
                    // payment-extension label. Whether it is visible is decided later, in the
                    // permission check.
                    binding.txtPaymentExtension.text = AppUtils.getCurrencyFormat()
                        .plus(" ")
                        .plus(LabelHelper.getResourceLabel(R.string.ML_Msg_Payment_Extension))

                    binding.txtViewPDF.underlineText()
                    binding.txtPaymentExtension.underlineText()

                    // If billingDate is null, the safe call yields null and the bill-date text is
                    // set to null.
                    binding.tvBillDateValue1.text =
                        item.currentBillData?.billingDate?.let { date -> reformatDate(date,
                            "dd-MMM-yy",
                            "dd MMMM, yyyy",
                            false
                        ) }
                }

                // onlyShowedItemMapList must be non-null for every item in both modes; a null
                // value throws NullPointerException before either branch below.
                val onlyShowedItemMapList =
                    item.currentBillData.onlyShowedItemMapList!!
                val sizeOfList = onlyShowedItemMapList.size
                // Detailed amounts are bound only when the map has entries and a service address
                // exists; prepaid sessions and empty maps go to the else branch.
                if (sizeOfList != 0 && !SessionManager.hasNoServiceAddress()) {
                    val currencyFormat = AppUtils.getCurrencyFormat()

                    // Data set 20 of BillDetails gives the amount that is prefixed with the
                    // currency format to form totalPowerString.
                    val billingAmount = onlyShowedItemMapList?.get("BillDetails")?.utilityBillDataSetList
                        ?.let { BillDetailsBinder.findAmountById("20", it) }

                    val totalPowerString = currencyFormat + billingAmount
                    // Each utility contributes one amount: Power uses id 6, Water id 9 and Gas id
                    // 12. A missing utility key falls back to "0.00".
                    val powerDetails = if (onlyShowedItemMapList?.get("Power") != null) {
                        onlyShowedItemMapList["Power"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findAmountById("6", it)
                        }
                    } else "0.00"


                    val waterDetails = if (onlyShowedItemMapList?.get("Water") != null) {
                        onlyShowedItemMapList["Water"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findAmountById("9", it)
                        }
                    } else "0.00"


                    val gasDetails = if (onlyShowedItemMapList?.get("Gas") != null) {
                        onlyShowedItemMapList["Gas"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findAmountById("12", it)
                        }
                    } else "0.00"


                    // Solid waste adds up ids 14, 15 and 16. Each is parsed with
                    // parseDoubleOrDefault, so a missing id adds only that helper's default.
                    val solidWasteAmountTotal =
                        if (onlyShowedItemMapList["SolidWaste"] != null) {
                            val eduAmount =
                                BillDetailsBinder.findAmountById(
                                    "14",
                                    onlyShowedItemMapList?.get("SolidWaste")?.utilityBillDataSetList
                                        ?: arrayListOf()
                                ).parseDoubleOrDefault() +
                                        BillDetailsBinder.findAmountById(
                                            "15",
                                            onlyShowedItemMapList["SolidWaste"]?.utilityBillDataSetList
                                                ?: arrayListOf()
                                        ).parseDoubleOrDefault() +
                                        BillDetailsBinder.findAmountById(
                                            "16",
                                            onlyShowedItemMapList["SolidWaste"]?.utilityBillDataSetList
                                                ?: arrayListOf()
                                        ).parseDoubleOrDefault()

                            eduAmount
                        } else {
                            0.0
                        }

                    // Worked case: power "10.50", water "2.00", no gas ("0.00") and no SolidWaste
                    // (0.0) give 12.5. It is shown as "+ " followed by UiHelper.formatNumber(2,
                    // 12.5).
                    val adjustments: Double = solidWasteAmountTotal +
                            powerDetails.parseDoubleOrDefault() +
                            waterDetails.parseDoubleOrDefault() +
                            gasDetails.parseDoubleOrDefault()
                    binding.tvAdjustments.text = "+ ${
                        UiHelper.formatNumber(2, adjustments)
                    }"

                    onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                        BillDetailsBinder.checkDataSetId23(it)
                    }

                    // The power amount line uses id 5, unlike the id 6 added into adjustments
                    // above.
                    val powerAmount: String? =
                        if (onlyShowedItemMapList?.get("Power") != null) {
                            onlyShowedItemMapList["Power"]?.utilityBillDataSetList?.let {
                                BillDetailsBinder.findAmountById("5", it)
                            }
                        } else {
                            "0.00"
                        }

                    binding.tvPowerAmount.text = powerAmount


                    // Id 19 is read through findValueById; an empty value or a missing BillDetails
                    // entry both fall back to a two-decimal zero.
                    val billAmount =
                        onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findValueById("19", it)
                                .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                        } ?: UiHelper.formatNumber(2, 0.0)
                    // "CR" is detected case-sensitively but removed ignoring case, and " Credit"
                    // is appended. For example "150.00CR" becomes " 150.00 Credit", with a leading
                    // space.
                    binding.tvBillAmount.text =
                        if (billAmount.contains("CR", false)) " ${
                            billAmount.replace(
                                "CR",
                                "",
                                true
                            )
                        } Credit" else billAmount

                    // The link is shown only when isHiddenItem returns true for
                    // "Billing.PaymentExtension", the access right is granted and a service
                    // address exists; every other combination hides it.
                    if (ResourceUtils.isHiddenItem("Billing.PaymentExtension")) {
                        if (AppUtils.hasReadRightForAddress(
                                "Billing.UtilityBill.PaymentExtension.Access"
                            ) && !SessionManager.hasNoServiceAddress()
                        ) {
                            binding.txtPaymentExtension.show()
                        } else {
                            binding.txtPaymentExtension.hide()
                        }
                    } else {
                        binding.txtPaymentExtension.hide()
                    }

                    // Power usage reads as "<id 6 value> (<id 5 value>)", each part falling back
                    // to a two-decimal zero. If there is no Power entry, the whole text is that
                    // zero.
                    binding.tvPowerUsage.text =
                        if (onlyShowedItemMapList?.get("Power") != null) {

                            (if (onlyShowedItemMapList?.get("Power")?.utilityBillDataSetList != null) {
                                BillDetailsBinder.findValueById(
                                    "6",
                                    onlyShowedItemMapList["Power"]?.utilityBillDataSetList!!
                                )
                                    .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                            } else UiHelper.formatNumber(2, 0.0)).plus(" (")
                                .plus(
                                    if (onlyShowedItemMapList?.get("Power")?.utilityBillDataSetList != null) {
                                        BillDetailsBinder.findValueById(
                                            "5",
                                            onlyShowedItemMapList["Power"]?.utilityBillDataSetList!!
                                        )
                                            .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                                    } else UiHelper.formatNumber(2, 0.0)
                                )
                                .plus(")")
                        } else UiHelper.formatNumber(2, 0.0)

                    // Water uses ids 9 and 8 in the same pattern, but with no Water entry it shows
                    // the currency format followed by "0.00" instead of a bare zero.
                    binding.tvWaterUsage.text =
                        if (onlyShowedItemMapList?.get("Water") != null) {
                            (if (onlyShowedItemMapList?.get("Water")?.utilityBillDataSetList != null) {
                                BillDetailsBinder.findValueById(
                                    "9",
                                    onlyShowedItemMapList["Water"]?.utilityBillDataSetList!!
                                )
                                    .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                            } else UiHelper.formatNumber(2, 0.0)).plus(" (")
                                .plus(
                                    if (onlyShowedItemMapList?.get("Water")?.utilityBillDataSetList != null) {
                                        BillDetailsBinder.findValueById(
                                            "8",
                                            onlyShowedItemMapList["Water"]?.utilityBillDataSetList!!
                                        )
                                            .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                                    } else UiHelper.formatNumber(2, 0.0)
                                )
                                .plus(")")
                        } else
                            (AppUtils.getCurrencyFormat() + "0.00")


                    // Gas follows the water pattern with ids 12 and 11, including the
                    // currency-prefixed "0.00" fallback.
                    binding.tvGasUsage.text =
                        if (onlyShowedItemMapList?.get("Gas") != null) {
                            (if (onlyShowedItemMapList?.get("Gas")?.utilityBillDataSetList != null) {
                                BillDetailsBinder.findValueById(
                                    "12",
                                    onlyShowedItemMapList["Gas"]?.utilityBillDataSetList!!
                                )
                                    .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                            } else UiHelper.formatNumber(2, 0.0)).plus(" (")
                                .plus(
                                    if (onlyShowedItemMapList?.get("Gas")?.utilityBillDataSetList != null) {
                                        BillDetailsBinder.findValueById(
                                            "11",
                                            onlyShowedItemMapList["Gas"]?.utilityBillDataSetList!!
                                        )
                                            .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                                    } else UiHelper.formatNumber(2, 0.0)
                                )
                                .plus(")")
                        } else
                            (AppUtils.getCurrencyFormat() + "0.00")

                    // The solid-waste text repeats the 14 + 15 + 16 sum used in adjustments, so
                    // the two figures come from the same ids.
                    binding.tvSolidWasteUsage.text =
                        if (onlyShowedItemMapList?.get("SolidWaste") != null) {
                            UiHelper.formatNumber(
                                2,
                                BillDetailsBinder.findAmountById(
                                    "14",
                                    onlyShowedItemMapList["SolidWaste"]?.utilityBillDataSetList ?: arrayListOf()
                                ).parseDoubleOrDefault() +
                                        BillDetailsBinder.findAmountById(
                                            "15",
                                            onlyShowedItemMapList["SolidWaste"]?.utilityBillDataSetList
                                                ?: arrayListOf()
                                        ).parseDoubleOrDefault() +
                                        BillDetailsBinder.findAmountById(
                                            "16",
                                            onlyShowedItemMapList["SolidWaste"]?.utilityBillDataSetList
                                                ?: arrayListOf()
                                        ).parseDoubleOrDefault()
                            )
                        } else
                            UiHelper.formatNumber(2, 0.0)

                    // Id 21 gives the adjustment total. A case-sensitive "CR" is stripped and "+ "
                    // is prefixed, so a credit shows like a plain addition.
                    val billAdjustmentTotal =
                        onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findValueById("21", it)
                                .ifEmpty { UiHelper.formatNumber(2, 0.0) }
                        } ?: UiHelper.formatNumber(2, 0.0)
                    binding.tvAdjustmentTotal.text =
                        "+ ${billAdjustmentTotal.replace("CR", "", false)}"

                    // Credit amounts are formatted with a leading minus sign
                    if (StringUtils.isCreditAmount(totalPowerString)) {
                        BillingFormatter.formatAmount("-" + StringUtils.getNumericAmount(totalPowerString))
                    } else {
                        BillingFormatter.formatAmount(StringUtils.getNumericAmount(totalPowerString))
                    }
                    BillingFormatter.formatAmount(StringUtils.getNumericAmount(billAdjustmentTotal))

                    // Id 19 is read again, this time through findAmountById, with an empty string
                    // used when BillDetails is missing.
                    val totalBalance =
                        onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findAmountById("19", it)
                        } ?: ""
                    if (StringUtils.isCreditAmount(totalBalance)) {
                        BillingFormatter.formatAmount("-" + StringUtils.getNumericAmount(totalBalance))
                    } else {
                        BillingFormatter.formatAmount(StringUtils.getNumericAmount(totalBalance))
                    }

                    // Id 24 falls back to a two-decimal zero when it is empty or absent, and is
                    // then passed through StringUtils.toSignedAmount.
                    val billAmountDueDate =
                        onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                            BillDetailsBinder.findAmountById("24", it)
                                ?.ifEmpty { UiHelper.formatNumber(2, 0.0) }
                        } ?: UiHelper.formatNumber(2, 0.0)
                    val totalDueAmount = StringUtils.toSignedAmount(billAmountDueDate)

                    onlyShowedItemMapList["BillDetails"]?.utilityBillDataSetList?.let {
                        BillDetailsBinder.findValueById("25", it)
                    }


                    // The total-balance label gets the current date, formatted as dd MMMM, yyyy by
                    // formatNowIst, in parentheses.
                    binding.tvTotalBalance.text =
                        LabelHelper.getResourceLabel(R.string.ML_TotalBalance) + " (${
                            formatNowIst("dd MMMM, yyyy")
                        })"
                    // Any "-" in the signed amount marks a credit. For example "-25.00" becomes "
                    // 25.00 Credit", and unsigned amounts are shown unchanged.
                    binding.tvTotalDueValue.text =
                        if (totalDueAmount.contains("-", false)) " ${
                            totalDueAmount.replace("-", "", true)
                        } Credit" else totalDueAmount

                } else {
                    // Prepaid data fills the same four views as the detailed branch: paid amount,
                    // balance, the label parsed as a number, and total amount. With an address but
                    // an empty map, these views are not written here.
                    if (SessionManager.hasNoServiceAddress()) {

                        binding.tvAdjustments.text = UiHelper.formatNumber(
                            2,
                            item.prePaidBillData?.paidAmount.unboxDouble()
                        )

                        binding.tvBillAmount.text = UiHelper.formatNumber(
                            2,
                            item.prePaidBillData?.balance.unboxDouble()
                        )


                        // The prepaid label is treated as a numeric string, trimmed and parsed,
                        // before formatDouble renders it to two decimals.
                        binding.tvPowerAmount.text = formatDouble(
                            2,
                            item.prePaidBillData?.label.trimOrEmpty().parseDoubleOrDefault()
                        )

                        binding.tvTotalDueValue.text = UiHelper.formatNumber(
                            2,
                            item.prePaidBillData?.totalAmount.unboxDouble()
                        )
                    }

                }
                // The bill PDF link stays hidden either way
                if (AppUtils.hasReadRightForAddress("Billing.UtilityBill.ViewBill.Access") && ResourceUtils.isHiddenItem(
                        "Billing.ViewBill"
                    ) && !SessionManager.hasNoServiceAddress()
                ) {
                    // Both outcomes of the permission check set GONE, so the PDF link is hidden
                    // for every item.
                    binding.txtViewPDF.visibility = View.GONE
                } else {
                    binding.txtViewPDF.visibility = View.GONE
                }
                with(binding) {
                    txtViewPDF.setOnClickListener { callBack }
                    // A click on the payment-extension link is forwarded to
                    // PaymentActions.onPaymentExtensionClicked on the callback given to the
                    // constructor.
                    binding.txtPaymentExtension.setOnClickListener { callBack.onPaymentExtensionClicked() }
                }

            }
        }
    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView adds the item view
     * itself; each holder also receives the object from viewHolderProvider.get().
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.bill_breakdown_cell_item, parent, false
        )
        return BillingModuleHolderThree(view, viewHolderProvider.get())
    }

    /**
     * The delegate claims a position only when its item is a BillModuleData, which is what makes
     * the cast in bindViewHolder hold.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean =
        items[position] is BillModuleData


}
