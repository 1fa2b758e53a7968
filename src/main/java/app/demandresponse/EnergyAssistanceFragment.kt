/*
 * Shows the energy assistance form, where the user picks a typical monthly bill, household size
 * and income range and taps next to validate. onCreateView inflates the layout and builds the
 * binding, onViewCreated wires the three InputFieldController pickers and requests the master
 * lists, and the view model's energyAssistance and eligibilityResult are observed through
 * SurveyResultObserver types 0 and 1. Each picker opens its dialog through a ChoiceClickListener
 * that reads the matching list and options fields back from this fragment, so those fields are the
 * state shared between the fragment and its listeners.
 */
package app.demandresponse

import app.api.ApiRequestSender.Companion.sendWithFiles
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import bindings.CalendarBinding
import app.chooser.OptionItem
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import androidx.core.content.ContextCompat
import app.ui2.TextDrawable
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import androidx.lifecycle.ViewModelProvider
import app.validation.rules.TypedValidationRule
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import api.response.EfficiencyViewModel
import app.storage.ViewFinder

class EnergyAssistanceFragment : BaseFragment() {

    /**
     * Holds the views between onCreateView and onDestroyView and is null outside that span, so
     * code using it with !! must run while the view exists.
     */
    var binding: CalendarBinding? = null

    /**
     * Set in initViewModel; as a lateinit it must be assigned before observeViewModel or
     * onViewCreated reads it, or access throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: EfficiencyViewModel

    /**
     * Picker for the typical monthly bill; stays null when onViewCreated finds no activity.
     */
    @JvmField
    var billPicker: InputFieldController? = null

    /**
     * Passed with billList into the bill dialog's configure call.
     */
    @JvmField
    var billOptions: OptionItem? = null

    @JvmField
    var householdSizePicker: InputFieldController? = null

    @JvmField
    var householdSizeOptions: OptionItem? = null

    @JvmField
    var incomePicker: InputFieldController? = null

    @JvmField
    var incomeOptions: OptionItem? = null

    /**
     * Items offered by the bill dialog; the household and income lists below serve their dialogs
     * the same way.
     */
    val billList: ArrayList<OptionItem> = ArrayList()

    val householdSizeList: ArrayList<OptionItem> = ArrayList()

    val incomeList: ArrayList<OptionItem> = ArrayList()

    /**
     * One listener per picker, created with the fragment so each index is fixed: 0 bill, 1
     * household size, 2 income.
     */
    val billClickListener = ChoiceClickListener(this, 0)

    val householdSizeClickListener = ChoiceClickListener(this, 1)

    val incomeClickListener = ChoiceClickListener(this, 2)

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Energy assistance results go to SurveyResultObserver type 0 and eligibility results to type
     * 1, both tied to this fragment as lifecycle owner.
     */
    override fun observeViewModel() {
        viewModel.energyAssistance.observe(
            this,
            SurveyResultObserver(this, 0)
        )
        viewModel.eligibilityResult.observe(
            this,
            SurveyResultObserver(this, 1)
        )
    }

    override fun getToolbarConfig(): ToolbarConfig? {
        return createToolbarWithBack(
            LabelHelper.getResourceLabel(R.string.ML_ENERGY_ASSISTANCE)
        )
    }

    override fun initViewModel() {
        // A ViewModelProvider scoped to this fragment returns the same EfficiencyViewModel
        // instance for as long as the fragment's view-model store lives.
        viewModel =
            ViewModelProvider(this).get(EfficiencyViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the fragment framework adds the returned root to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_energy_assistance, container, false)
        // Id of the view being looked up, reported when it is missing
        var id = R.id.btnNext
        // The lookups nest so that one missing child stops the chain; for example, if
        // tvHouseHoldSize is absent, id still holds its id and the exception names it.
        val btnNext: SCMButton? = ViewFinder.findChildViewById(view, R.id.btnNext)
        if (btnNext != null) {
            id = R.id.houseHoldInfoText
            val houseHoldInfoText: SCMTextView? = ViewFinder.findChildViewById(view, R.id.houseHoldInfoText)
            if (houseHoldInfoText != null) {
                id = R.id.houseHoldInformation
                val houseHoldInformation: SCMTextView? =
                    ViewFinder.findChildViewById(view, R.id.houseHoldInformation)
                if (houseHoldInformation != null) {
                    id = R.id.llEnergyAssistanceText
                    val llEnergyAssistanceText: LinearLayout? =
                        ViewFinder.findChildViewById(view, R.id.llEnergyAssistanceText)
                    if (llEnergyAssistanceText != null) {
                        id = R.id.llZipCodeInGrey
                        val llZipCodeInGrey: LinearLayout? =
                            ViewFinder.findChildViewById(view, R.id.llZipCodeInGrey)
                        if (llZipCodeInGrey != null) {
                            id = R.id.tvAnnualHouseHoldIncome
                            val tvAnnualHouseHoldIncome: ExSCMTextView? =
                                ViewFinder.findChildViewById(view, R.id.tvAnnualHouseHoldIncome)
                            if (tvAnnualHouseHoldIncome != null) {
                                id = R.id.tvAverageMonthlyBill
                                val tvAverageMonthlyBill: ExSCMTextView? =
                                    ViewFinder.findChildViewById(view, R.id.tvAverageMonthlyBill)
                                if (tvAverageMonthlyBill != null) {
                                    id = R.id.tvHouseHoldSize
                                    val tvHouseHoldSize: ExSCMTextView? =
                                        ViewFinder.findChildViewById(view, R.id.tvHouseHoldSize)
                                    if (tvHouseHoldSize != null) {
                                        id = R.id.tvLevelPayText
                                        val tvLevelPayText: SCMTextView? =
                                            ViewFinder.findChildViewById(view, R.id.tvLevelPayText)
                                        if (tvLevelPayText != null) {
                                            id = R.id.tvZipCode
                                            val tvZipCode: SCMTextView? =
                                                ViewFinder.findChildViewById(view, R.id.tvZipCode)
                                            if (tvZipCode != null) {
                                                // All ten children were found, so the binding is
                                                // built with the root cast to ScrollView; the
                                                // layout's root must therefore be a ScrollView or
                                                // the cast throws.
                                                val newBinding = CalendarBinding(
                                                    view as ScrollView, btnNext,
                                                    houseHoldInfoText, houseHoldInformation,
                                                    llEnergyAssistanceText, llZipCodeInGrey,
                                                    tvAnnualHouseHoldIncome, tvAverageMonthlyBill,
                                                    tvHouseHoldSize, tvLevelPayText, tvZipCode, 10
                                                )
                                                binding = newBinding
                                                val root = newBinding.root as ScrollView
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of the missing view goes
        // into the NullPointerException message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView must have set the binding, otherwise !! throws here.
        val currentBinding = binding!!
        (currentBinding.tenth as SCMTextView).text =
            SessionManager.getSelectedAddress()?.zipCode
        // The bill picker wraps the binding's seventh view, shows a right-arrow end icon and a
        // hint, and gets a validation rule carrying the select-bill message; tapping it opens the
        // bill dialog through billClickListener.
        val billActivity = getActivity()
        billPicker = if (billActivity != null) {
            val picker = InputFieldController(
                billActivity,
                currentBinding.seventh as ExSCMTextView
            )
            picker.setInputType(1, 1)
            picker.setEndIconAction(
                UiHelper.getString2(R.string.scm_arrow_right),
                iconColor = ContextCompat.getColor(billActivity, R.color.textColorBlack1),
                iconStyle = TextDrawable.maxTextSize
            )
            picker.setHintText(getLabel(R.string.ML_Typical_monthly_energy))
            picker.addValidations(
                TypedValidationRule(4, getLabel(R.string.ML_Select_Monthly_Bill))
            )
            picker.setClickListener(billClickListener)
            picker
        } else {
            null
        }
        // Built the same way as the bill picker, over the eighth view with household size labels.
        val householdActivity = getActivity()
        householdSizePicker = if (householdActivity != null) {
            val picker = InputFieldController(
                householdActivity,
                currentBinding.eighth as ExSCMTextView
            )
            picker.setInputType(1, 1)
            picker.setEndIconAction(
                UiHelper.getString2(R.string.scm_arrow_right),
                iconColor = ContextCompat.getColor(householdActivity, R.color.textColorBlack1),
                iconStyle = TextDrawable.maxTextSize
            )
            picker.setHintText(getLabel(R.string.ML_lowincome_householdsizes))
            picker.addValidations(
                TypedValidationRule(4, getLabel(R.string.ML_Select_HouseHold_Size))
            )
            picker.setClickListener(householdSizeClickListener)
            picker
        } else {
            null
        }
        // Same again over the sixth view with income labels.
        val incomeActivity = getActivity()
        incomePicker = if (incomeActivity != null) {
            val picker = InputFieldController(
                incomeActivity,
                currentBinding.sixth as ExSCMTextView
            )
            picker.setInputType(1, 1)
            picker.setEndIconAction(
                UiHelper.getString2(R.string.scm_arrow_right),
                iconColor = ContextCompat.getColor(incomeActivity, R.color.textColorBlack1),
                iconStyle = TextDrawable.maxTextSize
            )
            picker.setHintText(getLabel(R.string.ML_lowincome_Householdinc))
            picker.addValidations(
                TypedValidationRule(4, getLabel(R.string.ML_Select_Income_Range))
            )
            picker.setClickListener(incomeClickListener)
            picker
        } else {
            null
        }
        (currentBinding.first as SCMButton).setOnClickListener(ChoiceClickListener(this, 3))
        // The button wired just before this gets ChoiceClickListener index 3, which validates the
        // three pickers rather than opening a dialog.
        this.hideKeyboard()
        val api = viewModel.getRepository()

        // Requests the master lists for the selected service address
        val params = HashMap<String, String>()
        // Missing address or session values are sent as empty strings rather than omitting the
        // key; the login token goes through trimOrEmpty.
        params["AccountNumber"] = SessionManager.getSelectedAddress()?.accountNumber ?: ""
        params["ZipCode"] = SessionManager.getSelectedAddress()?.zipCode ?: ""
        params["SessionCode"] = trimOrEmpty(SessionManager.cachedLoginData?.loginToken)
        params["UserId"] = SessionManager.getSelectedAddress()?.userID ?: ""
        params["Token"] = SessionManager.getActiveSession()?.token ?: ""
        // The request is tagged GetAllMastersMob alongside its endpoint; nothing here waits on its
        // result.
        api.sendWithFiles(
            "https://api.utility.example/API/UserLogin/GetAllMastersMob",
            "GetAllMastersMob",
            params
        )
    }
}
