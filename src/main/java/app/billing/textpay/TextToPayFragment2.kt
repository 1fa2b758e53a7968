/*
 * Shows the text-to-pay status of the current service account, switching between an enroll card
 * and an enrolled summary. Each resume shows the loader and sends a repository request built from
 * the session's account numbers and user id. Live data from the view model then drive the screen:
 * an enrolment payload goes to TextToPayHandler, an unenrolled signal reveals the enroll card, and
 * bill or payment-profile updates rerun bindViewData. View references are looked up once in
 * onViewCreated and kept in nullable fields, so bindViewData can only fill text once those lookups
 * have run.
 */
package app.billing.textpay

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.billing.SessionQuery
import app.billing3.TextToPayViewModel
import app.cache.sync.LabelHelper
import app.drawable.DrawableBuilder
import app.model.contact.PaymentProfile
import app.ui.util.SessionManager
import app.menu.ScmMenuItem
import api.base.ErrorDetails
import app.ui.BaseFragment
import app.ui.util.UiHelper
import app.ui.ToolbarConfig
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils
import app.ui.util.hide
import app.ui.util.resolveThemeColor
import app.ui.util.setUnderline
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.FragmentTextToPayBinding
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.module.billing.network.UtilityBillingResponse

class TextToPayFragment2 : BaseFragment() {
    companion object {
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTextToPayBinding
    /**
     * Obtained through ViewModelProvider scoped to this fragment; observeViewModel and
     * fetchTextToPayStatus read it, so initViewModel has to run before either.
     */
    lateinit var viewModel: TextToPayViewModel

    override fun getToolbarConfig(): ToolbarConfig? = null

    /**
     * Requests the status here as well as in onResume, so both resume callbacks send the lookup.
     */
    override fun onPostResume() {
        fetchTextToPayStatus()
    }


    override fun observeViewModel() {
        viewModel.textToPayLiveData.observe(this) { info ->
            hideLoader()
            // A null payload is replaced by an empty SessionQuery, so the handler always gets a
            // non-null value.
            TextToPayHandler(this, 0)(info ?: SessionQuery())
        }

        // The payload itself is ignored; only the arrival of the signal matters.
        viewModel.unEnrolledTextToPayLiveData.observe(this) {
            hideLoader()
            binding.enrolled.llEnrolled.hide()
            binding.unenrolled.clUnEnrolledTextToPay.show()
        }

        // The message from the resend call is shown unchanged in an alert dialog.
        viewModel.resendVerificationTextLiveData.observe(this) { message ->
            hideLoader()
            AlertDialogViews.showAlertDialog(message, requireActivity())
        }

        // Bill and profile arrive independently. Each stores its value and rebinds the whole
        // enrolled view, so whichever arrives last completes both the pay-amount and payment-from
        // rows.
        viewModel.currentBillLiveData.observe(this) { response ->
            billingResponse = response
            bindViewData()
        }

        viewModel.paymentProfileLiveData.observe(this) { profile ->
            paymentProfile = profile
            bindViewData()
        }

        viewModel.liveData.observe(this) { error ->
            hideLoader()
            // The value is cast to ErrorDetails; a value of any other type throws
            // ClassCastException here.
            showError(error as ErrorDetails)
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(TextToPayViewModel::class.java)
    }

    /**
     * The loader shown here is hidden by whichever observer receives the reply. Account numbers
     * are read from the session on every call, so a changed service address is used on the next
     * resume.
     */
    private fun fetchTextToPayStatus() {
        showLoader()
        val repository = viewModel.billingRepository.value
        val params = HashMap<String, Any?>()
        params["PaymentToken"] = ""
        params["UtilityAccountNumber"] =
            SessionManager.getServiceAddress()?.utilityAccountNumber.trimOrEmpty()
        params["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber.trimOrEmpty()
        params["UserID"] = SessionManager.getUserId()
        repository.makeRequest(
            "https://api.utility.example/API/Billing/GetTextToPayByUtilityAccountNumber",
            "GET_TEXT_TO_PAY",
            params
        )
    }

    private var iconView: IconTextView? = null
    private var accountNumberText: TextView? = null
    private var accountAddressText: TextView? = null
    /**
     * Enrolment data read by bindViewData: query is masked as the phone number, count picks the
     * reminder wording, and hasMore chooses enrolled or pending. It starts empty and is not
     * reassigned in this class.
     */
    var textToPayInfo = SessionQuery()
    /**
     * Latest bill from currentBillLiveData; while it is null the pay amount stays empty.
     */
    var billingResponse: UtilityBillingResponse? = null
    private var paymentFromLayout: LinearLayout? = null
    private var paymentFromTitle: TextView? = null
    private var paymentFromSubtitle: TextView? = null
    var paymentProfile: PaymentProfile? = null
    private var phoneNumberLayout: LinearLayout? = null
    private var phoneNumberTitle: TextView? = null
    private var phoneNumberSubtitle: TextView? = null
    private var reminderLayout: LinearLayout? = null
    private var reminderTitle: TextView? = null
    private var reminderSubtitle: TextView? = null
    private var payAmountLayout: LinearLayout? = null
    private var payAmountTitle: TextView? = null
    private var payAmountSubtitle: TextView? = null
    private var enrolledMoreIcon: IconTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentTextToPayBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        fetchTextToPayStatus()
    }

    /**
     * The enrolled rows reuse one row layout, so each tvTitle or tvSubtitle lookup is scoped to
     * its own row root to get distinct views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iconView =
            binding.unenrolled.clUnEnrolledTextToPay.findViewById<IconTextView>(R.id.icIcon)
        val titleTextView =
            binding.unenrolled.clUnEnrolledTextToPay.findViewById<TextView>(R.id.tvTitle)
        accountNumberText =
            binding.unenrolled.clUnEnrolledTextToPay.findViewById<TextView>(R.id.accountNumberTextToPay)
        accountAddressText =
            binding.unenrolled.clUnEnrolledTextToPay.findViewById<TextView>(R.id.accountAddressAndAccountNumber)

        iconView?.text = getString(R.string.scm_legal)


        paymentFromLayout = binding.enrolled.layBankAccount.root
        paymentFromTitle = paymentFromLayout?.findViewById<TextView>(R.id.tvTitle)
        paymentFromSubtitle = paymentFromLayout?.findViewById<TextView>(R.id.tvSubtitle)
        paymentFromLayout?.findViewById<IconTextView>(R.id.icMore)?.hide()

        reminderLayout = binding.enrolled.layPaymentSchedule.root
        reminderTitle = reminderLayout?.findViewById<TextView>(R.id.tvTitle)
        reminderSubtitle = reminderLayout?.findViewById<TextView>(R.id.tvSubtitle)

        phoneNumberLayout = binding.enrolled.layPhoneNumber.root
        phoneNumberTitle = phoneNumberLayout?.findViewById<TextView>(R.id.tvTitle)
        phoneNumberSubtitle = phoneNumberLayout?.findViewById<TextView>(R.id.tvSubtitle)


        payAmountLayout = binding.enrolled.layPaymentAmount.root
        payAmountTitle = payAmountLayout?.findViewById<TextView>(R.id.tvTitle)
        payAmountSubtitle = payAmountLayout?.findViewById<TextView>(R.id.tvSubtitle)

        val accountText =
            "${getLocalizedString(R.string.ML_Account)}: ${SessionManager.getServiceAddress()?.utilityAccountNumber}"


        accountNumberText?.setText(
            accountText
        )
        val serviceAddress = SessionManager.getServiceAddress()
        // Account type code 1 labels the address Home; any other code labels it Work.
        val title = if (AppUtils.getAccountTypeCode() == 1) {
            LabelHelper.getLabel(R.string.ML_Home)
        } else {
            LabelHelper.getLabel(R.string.ML_Work)
        }
        accountAddressText?.setText("$title - ${serviceAddress?.addressDetails}")
        binding.enrolled.lblResendTextConfirmation.setUnderline()
        enrolledMoreIcon =
            binding.enrolled.llEnrolled.findViewById<IconTextView>(R.id.icMoreEnrolled)
        enrolledMoreIcon?.setOnClickListener(TextToPayClickListener2(this, 2))
        // The edit/delete menu is shown to users holding either right
        if (AppUtils.hasReadRightForAddress("TextToPay.EnrollButton.EditOnly") || AppUtils.hasReadRightForAddress(
                "TextToPay.DeleteButton.EditOnly"
            )
        ) enrolledMoreIcon?.show() else enrolledMoreIcon?.hide()
        binding.unenrolled.btnEnroll.setOnClickListener(TextToPayClickListener2(this, 0))
        binding.enrolled.lblResendTextConfirmation.setOnClickListener {
            // Every non-digit is stripped from the displayed phone number before it is sent; for
            // example, 555-123-4567 becomes 5551234567. Nothing is sent while the subtitle view is
            // null.
            phoneNumberSubtitle?.let { it1 ->
                viewModel.sendVerificationTextNotification(
                    it1.text?.toString()?.replace("[^0-9]".toRegex(), "")
                )
            }
        }
    }

    /**
     * Opens the enrolment steps (also used to change an enrolment).
     */
    fun enrollInTextToPay() {
        UiHelper.openModule(requireContext(), "ENROLL_TEXT_TO_PAY", null)
    }

    /**
     * The enrolled card's menu: EDIT reopens the enrolment, UNENROLL sends the unenrolment.
     */
    fun onMenuOptionSelected(option: ScmMenuItem) {
        // Ids other than EDIT and UNENROLL are ignored.
        when (option.id) {
            "EDIT" -> enrollInTextToPay()
            "UNENROLL" -> TextToPayClickListener2(this, 3).onClick(requireView())
        }
    }

    /**
     * Sets every enrolled row from textToPayInfo, billingResponse and paymentProfile, then shows
     * the enrolled card and hides the enroll card. Each field is written from scratch, so the
     * method can run again whenever either source changes.
     */
    fun bindViewData() {
        phoneNumberTitle?.text =
            LabelHelper.getLabel(R.string.ML_OTP_txt_PhoneNo)
        phoneNumberSubtitle?.text =
            UiHelper.applyMaskedSpannable(textToPayInfo.query, "##########")
        paymentFromTitle?.text = LabelHelper.getLabel(R.string.ML_PaymentFrom)
        // All three payment-method branches yield the same trimmed display name; with no profile
        // the subtitle is empty.
        paymentFromSubtitle?.text = paymentProfile?.let {
            when (it.paymentMethod) {
                "CARD" -> {
                    "${paymentProfile?.cachedDisplayName.trimOrEmpty()}"
                }

                "BANK" -> {
                    "${paymentProfile?.cachedDisplayName.trimOrEmpty()}"
                }

                else -> {
                    "${paymentProfile?.cachedDisplayName.trimOrEmpty()}"
                }
            }
        } ?: ""
        reminderTitle?.text = LabelHelper.getLabel(R.string.ML_Payment_Reminder)
        reminderSubtitle.let {
            // For example, count 0 gives the due-date text, 1 gives "1" plus the single-day label,
            // and 3 gives "3" plus the plural days-before label.
            it?.text = when (textToPayInfo.count) {
                0 -> {
                    LabelHelper.getLabel(R.string.ML_OnBillDueDate)
                }

                1 -> {
                    "${textToPayInfo.count} ${LabelHelper.getLabel(R.string.ML_DayBeforeDueDate)}"
                }

                else -> {
                    """${textToPayInfo.count} ${LabelHelper.getLabel(R.string.ML_RecurringBill_lbl_DaysBefore)}"""
                }
            }
        }

        payAmountTitle?.text = LabelHelper.getLabel(R.string.ML_Pay_Amt)

        var billAmount = ""
        var isRefundAvailable = false
        // Walks the BillDetails rows and keeps the value of the last row whose headId is "24". For
        // 85.50 the amount stays 85.50. For 120.00CR it becomes "- 120.00" and the refund flag is
        // set.
        billingResponse?.let {
            // A null map makes size null, which is not 0, so this check passes. The inner size
            // check with ?: 0 is what skips a missing BillDetails entry.
            if (it.onlyShowedItemMapList?.size != 0) {
                if (((billingResponse?.onlyShowedItemMapList
                        ?.get("BillDetails"))?.utilityBillDataSetList?.size ?: 0) > 0) {
                    for (i in 0 until (billingResponse?.onlyShowedItemMapList
                            ?.get("BillDetails"))?.utilityBillDataSetList!!.size) {
                        val billData = (billingResponse?.onlyShowedItemMapList
                            ?.get("BillDetails"))?.utilityBillDataSetList!![i]
                        if ("24" == billData.headId) {
                            isRefundAvailable = billData.value.orEmpty().contains("CR", false)
                            billAmount = if (billData.value.orEmpty().contains("CR", true))
                                "- ".plus(billData.value.orEmpty().replace("CR", "", true))
                            else billData.value.orEmpty()
                        }
                    }
                }
            }
        }

        // When the refund flag is set, the computed amount is not shown and the none label takes
        // its place.
        payAmountSubtitle?.text =
            if (isRefundAvailable) LabelHelper.getLabel(R.string.ML_Notification_Services_None) else billAmount

        val serviceAddress = SessionManager.getServiceAddress()
        (if (AppUtils.getAccountTypeCode() == 1) LabelHelper.getLabel(R.string.ML_Home) else LabelHelper.getLabel(R.string.ML_Work)).let {
            binding.enrolled.accountAddressAndAccountNumberEnrolled
                .text = "$it - ${serviceAddress?.addressDetails}"
        }
        binding.enrolled.accountNumberTextToPayEnrolled.setText(
            "${getLocalizedString(R.string.ML_Account)}: ${SessionManager.getServiceAddress()?.utilityAccountNumber}"
        )


        binding.enrolled.let {
            it.itvPayStatus.run {
                // A true hasMore shows the status icon with the Enrolled label; false hides the
                // icon and shows Pending.
                if (textToPayInfo.hasMore) show() else hide()
            }
            binding.enrolled.tvTextToPayStatus.text =
                if (textToPayInfo.hasMore) LabelHelper.getLabel(R.string.ML_TextToPay_Enrolled)
                else LabelHelper.getLabel(R.string.ML_Pending)



            // Pill-shaped background: corner radius 100, with fill and width-4 stroke both
            // resolved from the theme's statusBackGround attribute, so the stroke matches the
            // fill.
            it.layDirectDebitActive.background = DrawableBuilder().let {
                it.properties.shape = GradientDrawable.RECTANGLE
                it.cornerRadius(100)
                it.properties.solidColor = resolveThemeColor(requireContext(), R.attr.statusBackGround)
                it.properties.strokeColor = resolveThemeColor(requireContext(), R.attr.statusBackGround)
                it.properties.strokeWidth = 4
                it.build()
            }
        }
        // Every bind ends here, so a bill or profile update that arrives after an unenrolled
        // result still switches the screen to the enrolled view.
        binding.enrolled.llEnrolled.show()

        binding.unenrolled.clUnEnrolledTextToPay.hide()
    }
}
