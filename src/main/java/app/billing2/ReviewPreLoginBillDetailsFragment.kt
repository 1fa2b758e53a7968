/*
 * Shows a read-only review-and-confirm screen for a pre-login bill payment or an enrollment.
 * onViewCreated reads the review type, the receipt details and a JSON array of review items from
 * the arguments, in that order. It then fills three disabled input fields from the receipt, picks
 * the agreement and button labels by review type, and feeds the parsed items to a RecyclerView
 * through a registry of delegates. Submit, cancel and terms clicks each get a listener that
 * carries this fragment and its own code. The toolbar title reads the same receipt data, so it
 * depends on payBillData having been set in onViewCreated.
 */
package app.billing2

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.intellismart.mgvcl.R
import app.billing.BundleCompat
import app.billing.ReceiptDetails
import app.billing3.BillingPaymentViewModel2
import app.input.InputFieldController
import app.layout.AutopayBinding
import app.stepper.PaymentStepView
import app.resources.ResourceUtils
import app.review.PreLoginBillReviewItem
import app.cache.sync.LabelHelper
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.parseDoubleOrDefault
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import adapterdelegates.BillingDelegateAdapter
import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import androidx.lifecycle.ViewModelProvider
import ui.modules.ReviewModuleData
import ui.modules.TitleData
import org.json.JSONArray
import kotlin.math.absoluteValue

class ReviewPreLoginBillDetailsFragment : BaseFragment(), PaymentStepView {

    lateinit var binding: AutopayBinding
    var amountPresenter: InputFieldController? = null
    var namePresenter: InputFieldController? = null
    var accountAddressPresenter: InputFieldController? = null
    var callback: EmptyMarker? = null
    var payBillData: ReceiptDetails? = null
    /**
     * Used whenever the arguments carry no review type; any unmatched value falls to the enroll
     * labels in the when blocks below.
     */
    var reviewType: String = "ENROLL_AUTO_PAY"
    /**
     * Filled only in onViewCreated and read in the same call to build the adapter's item list.
     */
    private val reviewItems = arrayListOf<PreLoginBillReviewItem>()

    companion object {
        // Zero threshold: an amount below it is shown as a negative value.
        const val DEFAULT_VALUE = 0
    }

    override fun initViewModel() {
        val viewModel = ViewModelProvider(this).get(BillingPaymentViewModel2::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment is tried before the host activity; if neither implements
        // EmptyMarker, callback stays null.
        callback = parentFragment as? EmptyMarker ?: context as? EmptyMarker
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_reviewpreloginbilldetails, null, false)
        binding = AutopayBinding.bind(view)

        return binding.root
    }

    fun onPageReady() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        trackUserBehaviour(
            "Billing",
            "Pre Login",
            "Click_Next_OpenPayBillReview&Confirm",
            "BIL_01_01_44"

        )


        // The default is both passed to getString and used after the elvis, so reviewType keeps
        // its value when there are no arguments or no such key.
        reviewType = arguments?.getString(
            "com.pelnelio.scm.REVIEW_TYPE",
            reviewType
        ) ?: reviewType

        // On API 33 and above, reading is delegated to BundleCompat; older versions use the
        // untyped getParcelable with the "pay bill data" key. Either way payBillData stays null
        // without arguments.
        payBillData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {


                arguments?.let { BundleCompat.getPayBillData(it) }
            } else {


                arguments?.getParcelable<ReceiptDetails>("pay bill data")

            }


        // A missing key or missing arguments yields the text of an empty JSONArray, so the parse
        // below always gets valid input and produces no items.
        val reviewItemsJson = arguments?.getString(
            "com.pelnelio.scm.REVIEW_ITEMS",
            JSONArray().toString()
        ) ?: JSONArray().toString()

        // Clear and parse review items
        reviewItems.clear()
        // Items are collected in a temporary list and added only after the whole array parses; if
        // getJSONObject throws on a non-object element, reviewItems stays empty because it was
        // already cleared.
        val tempItems = arrayListOf<PreLoginBillReviewItem>()
        JSONArray(reviewItemsJson).let { jsonArr ->
            if (jsonArr.length() > 0) {
                for (i in 0 until jsonArr.length()) {
                    // Missing fields fall back to view_type 1 and empty strings, e.g.
                    // {"view_type":2,"title":"Details"} becomes an item with viewType 2, title
                    // "Details" and empty icon and subTitle.
                    val jsonObj = jsonArr.getJSONObject(i)
                    tempItems.add(
                        PreLoginBillReviewItem(
                            viewType = jsonObj.optInt("view_type", 1),
                            icon = jsonObj.optString("icon", ""),
                            title = jsonObj.optString("title", ""),
                            subTitle = jsonObj.optString("sub_title", "")
                        )
                    )
                }
            }
        }
        reviewItems.addAll(tempItems)

        // All three controllers are display-only: their input layouts are disabled right after the
        // hint is set.
        accountAddressPresenter =
            InputFieldController(requireActivity(), binding.icvaccountNumberAddress).apply {
                LabelHelper.getResourceLabel(R.string.ML_Account).let { label ->
                    this.setHintText(label)
                }
                this.inputLayout.isEnabled = false
            }

        namePresenter =
            InputFieldController(requireActivity(), binding.icvFullName).apply {
                LabelHelper.getResourceLabel(R.string.ML_lbl_Name).let { label ->
                    this.setHintText(label)
                }
                this.inputLayout.isEnabled = false
            }

        amountPresenter =
            InputFieldController(requireActivity(), binding.icvAmountDue).apply {

                // An accountType of 0 selects the balance hint; a null payBillData or status
                // compares unequal to 0, so the amount-due hint is used.
                val isPrepaid = payBillData?.status?.accountType == 0
                val hintText =
                    if (isPrepaid) LabelHelper.getResourceLabel(R.string.ML_AccountBalance) else LabelHelper.getResourceLabel(R.string.ml_prelogin_amount_due)
                this.setHintText(hintText)
                this.inputLayout.isEnabled = false
            }



        binding.rcvReviewItems.layoutManager = LinearLayoutManager(context)

        // Agreement text based on review type
        binding.tncAgreement.text = when (reviewType) {
            "ENROLL_AUTO_PAY" -> LabelHelper.getResourceLabel(R.string.ml_enroll_agreement_text)
            "ENROLL_TEXT_TO_PAY" -> LabelHelper.getResourceLabel(R.string.ml_enroll_agreement_text)
            "Pay_Bill" -> LabelHelper.getResourceLabel(R.string.ML_Submit)
            "PAY_BILL_PRELOGIN" -> LabelHelper.getResourceLabel(R.string.ML_Submit)
            else -> LabelHelper.getResourceLabel(R.string.ml_enroll_agreement_text)
        }

        if (!SessionManager.isSessionValid()) binding.convenienceFeeDisclaimer.show()

        // Handle convenience fee disclaimer
        if (reviewType == "Pay_Bill" || reviewType == "PAY_BILL_PRELOGIN") {
            when (null) {
                "true" -> {
                    binding.convenienceFeeDisclaimer.visibility = View.VISIBLE
                    binding.convenienceFeeDisclaimer.text =
                        getLocalizedString(R.string.ml_fee_disclaimer)
                            .replace(
                                "[XX]",
                                UiHelper.formatNumber(2, null.parseDoubleOrDefault(0.0))
                            )
                            .replace("[YY]", UiHelper.formatNumber(2, 0.0))
                    binding.convenienceFeeDisclaimer.setTypeface(null, Typeface.BOLD)
                }

                else -> binding.convenienceFeeDisclaimer.hide()
            }
            // The info icon and the bank disclaimer follow the same check and are visible only
            // when ResourceUtils.isHiddenItem returns true for "Billing.Disclaimer".
            binding.paymentInfoIcon.visibility =
                if (ResourceUtils.isHiddenItem("Billing.Disclaimer")) View.VISIBLE else View.GONE
            binding.tvbankDisclaimer.visibility =
                if (ResourceUtils.isHiddenItem("Billing.Disclaimer")) View.VISIBLE else View.GONE
            binding.tvbankDisclaimer.setTypeface(null, Typeface.BOLD)
        } else {
            binding.convenienceFeeDisclaimer.visibility = View.GONE
        }

        // Both enroll types and any unknown type get the Enroll label; only the two pay-bill types
        // get the submit label.
        binding.bottomCTA.btnSubmit.text = when (reviewType) {
            "ENROLL_AUTO_PAY" -> LabelHelper.getResourceLabel(R.string.ML_Enroll)
            "ENROLL_TEXT_TO_PAY" -> LabelHelper.getResourceLabel(R.string.ML_Enroll)
            "Pay_Bill" -> LabelHelper.getResourceLabel(R.string.ML_Master_accbtn_Submit)
            "PAY_BILL_PRELOGIN" -> LabelHelper.getResourceLabel(R.string.ML_Master_accbtn_Submit)
            else -> LabelHelper.getResourceLabel(R.string.ML_Enroll)
        }
        val customerType = payBillData?.status?.customerType
        // Customer type "1" shows first and last name joined by a space under the name hint; any
        // other value, null included, shows the business name and swaps the hint to the
        // business-name label.
        when (customerType) {

                "1" -> {
                    val fullName =
                        "${payBillData?.status?.firstName} ${payBillData?.status?.lastName}"
                    namePresenter?.setHintText(getLocalizedString(R.string.ML_lbl_Name))

                    namePresenter?.setTextValue(fullName)
                }

                else -> {
                    val fullName = payBillData?.status?.businessName
                    namePresenter?.setHintText(getLocalizedString(R.string.ML_LBL_BusinessName))

                    namePresenter?.setTextValue("$fullName ")
                }
            }

        // Joined as number then service address in parentheses, e.g. 12345 and "Site A" give
        // "12345 (Site A)".
        val accountNumberAddress =
            "${payBillData?.status?.accountNumber} (${payBillData?.status?.serviceAddress})"
            accountAddressPresenter?.setTextValue("$accountNumberAddress")
        // A missing or unparsable amount becomes 0.0. A negative amount such as -12.5 is shown as
        // "- " followed by the formatted 12.5, so the sign is written before the formatting step.
        val amountDue = payBillData?.status?.amountDue.parseDoubleOrDefault(0.0)

        if (amountDue < DEFAULT_VALUE) {
            amountPresenter?.setTextValue("- ${UiHelper.formatNumber(2, amountDue.absoluteValue)}")
        } else {
            amountPresenter?.setTextValue(
                "${UiHelper.formatNumber(2, amountDue)}")
        }

        // The three listeners share this fragment and differ only in their code: 0 for submit, 1
        // for cancel, 2 for the terms link.
        binding.bottomCTA.btnSubmit.setOnClickListener(
            ActionClickListener2(
                this,
                0
            )
        )

        binding.bottomCTA.btnCancel.setOnClickListener(
            ActionClickListener2(
                this,
                1
            )
        )
        binding.tvTnC.setForegroundHighlight()
        // The underline flag is ORed into the existing paint flags so flags already set on the
        // view are kept.
        binding.tvTnC.setPaintFlags(binding.tvTnC.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTnC.setOnClickListener(
            ActionClickListener2(
                this,
                2
            )
        )

        // viewType 2 becomes a TitleData built from the title alone, viewType 1 wraps the whole
        // item in ReviewModuleData, and any other viewType is dropped from the list.
        val adapterItems = arrayListOf<Any>()
        reviewItems.forEach { item ->
            when (item.viewType) {

                2 -> adapterItems.add(TitleData(item.title))

                1 -> adapterItems.add(
                    ReviewModuleData(
                        reviewItem = item,
                    )
                )
            }
        }
        // The registry uses the same keys 1 and 2 that the item mapping above uses.
        val adapter = MixedItemAdapter(
            items = adapterItems,
            dataSource = ViewTypeRegistry().apply {
                register(
                    1,
                    BillingDelegateAdapter(5)
                )
                register(
                    2,
                    BillingDelegateAdapter(8)
                )
            }
        )

        binding.rcvReviewItems.adapter = adapter
    }

    override val title: String
        get() = LabelHelper.getResourceLabel(R.string.ML_Review_Confirm)

    override fun getToolbarConfig(): ToolbarConfig {
            // Same prepaid test as the amount hint: accountType 0 gives the recharge title, and a
            // null payBillData gives the pay-bill title.
            val isPrepaid = payBillData?.status?.accountType == 0

            return createToolbarWithBack(
                title = if (isPrepaid) getLocalizedString(R.string.ML_Make_Recharge) else getLocalizedString(
                    R.string.ML_BILLING_BTN_PayBill
                )
            )
        }
}
