/*
 * Second page of an energy-assistance form. It collects dwelling type, ownership, landlord details
 * and three yes/no answers into a MapTypeSheetBinding shared with EnergyAssistanceFormActivity.
 * onViewCreated adopts the activity's formParams when present, fills every field from it, and
 * attaches watchers and radio listeners that write edits back into the same object. Next checks
 * ownership and the landlord mobile, stores formState in the activity and asks the host to show
 * "FORM_THREE". Previous goes back through the back dispatcher.
 */
package app.demandresponse

import android.os.Bundle
import android.support.v4.media.MapTypeSheetBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.cache.sync.LabelHelper
import app.chooser.OptionItem
import app.chooser.OptionItem2
import app.efficiency.report.FlagState
import app.input.InputFieldController
import app.layout.SectionViewsBinding
import app.ui.BaseFragment
import app.ui2.TextDrawable
import app.ui.ToolbarConfig
import app.ui.util.UiHelper
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity

class EnergyAssistanceFormTwoFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated unwraps it with !!.
     */
    private var binding: SectionViewsBinding? = null
    /**
     * The ownership choices: "1" for owner and "2" for renter. Because this list is a field, it
     * outlives the view and is rebuilt each time the view is created.
     */
    val options = ArrayList<OptionItem>()

    // b: dwelling type, c: ownership, d/e/f: landlord's name, mobile and address,
    // g/h/i: subsidized housing, low income assistance and residential health answers
    @JvmField
    var formState = MapTypeSheetBinding(21)
    var dwellingTypePicker: InputFieldController? = null
    /**
     * Assigned only when the fragment has an activity during onViewCreated. It stays null
     * otherwise.
     */
    var mobilePicker: InputFieldController? = null
    /**
     * Read by Next and by the ownership popup's callback. A null value makes Next skip the
     * ownership check.
     */
    var ownershipPicker: InputFieldController?=null;

    /** The ownership picker, as the option picker's callback fills it. */
    val inputField: InputFieldController?
        get() = ownershipPicker

    /** The form's answers, as the option picker's callback stores the chosen ownership in them. */
    val formData: MapTypeSheetBinding
        get() = formState
    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(
            getLocalizedString(R.string.ML_Registration)
        )

    /**
     * There is no view model; all page state lives in formState.
     */
    override fun observeViewModel() {

    }

    override fun initViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SectionViewsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Clearing first keeps a recreated view from holding each option twice.
        if (options.isNotEmpty()) {
            options.clear()
        }
        options.add(
            OptionItem(
                "1",
                LabelHelper.getResourceLabel(R.string.ML_Master_Owner)
            )
        )
        options.add(
            OptionItem(
                "2",
                LabelHelper.getResourceLabel(R.string.ML_Renter)
            )
        )

        (activity as EnergyAssistanceFormActivity).formParams?.let {
            // When the activity has no formParams yet, the fresh MapTypeSheetBinding(21) stays in use.
            formState = it
        }
        // Slots b, d, e, f, g, h and i are cast to FlagState without a null check. A null or any
        // other type there throws ClassCastException or NullPointerException.
        val binding = binding!!

        // Returns through the back dispatcher, so the previous page and any back callbacks handle
        // it.
        binding.btnPrevious.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val context = activity
        // With no activity, none of the five input controllers are built and the pickers stay
        // null. The radio groups and buttons below are still set up.
        if (context != null) {
            InputFieldController(context, binding.edtDwelling).apply {
                reset()
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_dwellingtype))

                addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Please_Select_Dwelling_Type)))
                // Shows the dwelling type stored in formState.b.
                setTextValue((formState.b as FlagState).text)
                val arrowText = UiHelper.getString2(R.string.scm_arrow_right)
                setEndIconActionFull(
                    text = arrowText,
                    textColor = ContextCompat.getColor(context, R.color.textColorBlack1),
                    iconStyle = TextDrawable.maxTextSize
                )
                dwellingTypePicker = this@apply
                // This field has no text watcher. Tapping it sets the dwelling type to Home, in the
                // field and in formState.b.
                setClickListener(HomeTabClickListener(this@EnergyAssistanceFormTwoFragment))
            }


            InputFieldController(context, binding.edtOwnerShip).apply {
                reset()
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_ownership))

                addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Please_Enter_OwnerShip)))
                // formState.c may be null, which leaves the field empty. Otherwise the field shows
                // the stored choice's title.
                setSelectedValue((formState.c as OptionItem2?)?.getTitle().orEmpty())
                val arrowText = UiHelper.getString2(R.string.scm_arrow_right)
                setEndIconActionFull(
                    text = arrowText,
                    textColor = ContextCompat.getColor(context, R.color.textColorBlack1),
                    iconStyle = TextDrawable.maxTextSize
                )

                // Each tap opens the popup built by ownershipListener, anchored at the tapped
                // view.
                setClickListener(ownershipListener)
                ownershipPicker = this@apply
            }


            InputFieldController(context, binding.edtLandLordsName).apply {
                reset()
                setTextValue((formState.d as FlagState).text)
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_landlordsname))
                // Every edit is copied into formState.d at once, so the value is there when the
                // form moves on or the view is rebuilt.
                addTextWatcher(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        (formState.d as FlagState).text = s?.toString().orEmpty()
                    }
                })
            }

            InputFieldController(context, binding.edtLandLordsMobile).apply {
                reset()
                setTextValue((formState.e as FlagState).text)
                setInputType(6, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_landlordsmobile))
                // Accepts 10 to 14 characters, but Next allows a non-blank mobile only if it has
                // exactly 10.
                addValidations(LengthRangeRule(10, 14,
                    getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_MOBILE_PHONE_NUMBER)
                ))
                addTextWatcher(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        (formState.e as FlagState).text = s?.toString().orEmpty()
                    }
                })

                mobilePicker = this@apply
            }

            InputFieldController(context, binding.edtLandLordsAddress).apply {
                reset()
                setTextValue((formState.f as FlagState).text)
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_landlordsaddress))
                addTextWatcher(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        (formState.f as FlagState).text = s?.toString().orEmpty()
                    }
                })
            }
        }


        // Anything other than "Yes" or "No", including "", shows Yes. That default is written to
        // formState.g here, since the listener is attached after this check. The same holds for h
        // and i below.
        val subsidized = (formState.g as FlagState).text == "Yes"
        if (subsidized) {
            binding.radioSubsidizedHousing.check(R.id.radioSubsidizedHousingYes)
        } else if ((formState.g as FlagState).text == "No") {
            binding.radioSubsidizedHousing.check(R.id.radioSubsidizedHousingNo)
        }else{
            binding.radioSubsidizedHousing.check(R.id.radioSubsidizedHousingYes)
            (formState.g as FlagState).text = "Yes"
        }
        // Only the two known ids write a value. Any other id, such as -1 after clearCheck, leaves
        // formState.g as it was.
        binding.radioSubsidizedHousing.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioSubsidizedHousingYes) {
                (formState.g as FlagState).text = "Yes"
            } else if (checkedId == R.id.radioSubsidizedHousingNo) {
                (formState.g as FlagState).text = "No"
            }
        }

        val income = (formState.h as FlagState).text == "Yes"
        if (income) {
            binding.radioLowIncomeAssistance.check(R.id.radioLowIncomeAssistanceYes)
        } else if ((formState.h as FlagState).text == "No") {
            binding.radioLowIncomeAssistance.check(R.id.radioLowIncomeAssistanceNo)
        }else{
            binding.radioLowIncomeAssistance.check(R.id.radioLowIncomeAssistanceYes)
            (formState.h as FlagState).text = "Yes"
        }

        // Same mapping as above, for formState.h.
        binding.radioLowIncomeAssistance.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioLowIncomeAssistanceYes) {
                (formState.h as FlagState).text = "Yes"
            } else if (checkedId == R.id.radioLowIncomeAssistanceNo) {
                (formState.h as FlagState).text = "No"
            }
        }

        val residentialHealth = (formState.i as FlagState).text == "Yes"
        if (residentialHealth) {
            binding.radioResidentialHealth.check(R.id.radioResidentialHealthYes)
        } else if ((formState.i as FlagState).text == "No") {
            binding.radioResidentialHealth.check(R.id.radioResidentialHealthNo)
        }else{
            binding.radioResidentialHealth.check(R.id.radioResidentialHealthYes)
            (formState.i as FlagState).text = "Yes"
        }
        // Same mapping as above, for formState.i.
        binding.radioResidentialHealth.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioResidentialHealthYes) {
                (formState.i as FlagState).text = "Yes"
            } else if (checkedId == R.id.radioResidentialHealthNo) {
                (formState.i as FlagState).text = "No"
            }
        }

        // Checks run in order, and the first failure shows a message and stops. Example: with
        // ownership chosen, a 9-character mobile fails, while a blank one or one of exactly 10
        // characters passes.
        binding.btnNext.setOnClickListener {
            // requireActivity throws IllegalStateException when the fragment is detached. The cast
            // throws ClassCastException under any other host activity.
            val activity = (requireActivity() as EnergyAssistanceFormActivity)

            // A blank ownership field blocks Next. A null picker makes the comparison false, so
            // the check passes.
            if (ownershipPicker?.getText()?.isBlank() == true) {
                showMessage( "", getLocalizedString(R.string.ML_Msg_select_ownership), false)
                return@setOnClickListener
            }

            if (binding.edtLandLordsMobile?.text?.isNotBlank() == true
                && binding.edtLandLordsMobile?.text?.length != 10){
                showMessage("", getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_MOBILE_PHONE_NUMBER), false)
                return@setOnClickListener
            }

            // Hands the edited answers back to the activity before the next page is requested.
            activity.formParams = formState
            // With no fragmentCommListener the safe call does nothing and the page stays.
            fragmentCommListener?.showModule(null, "FORM_THREE")
        }

    }

    /** Closing the ownership popup without a choice leaves formState.c and the field as they are. */
    private fun dialogFragment() = PopupWindow.OnDismissListener { }

    /**
     * Initialized at construction, so it is ready before onViewCreated attaches it. Each tap
     * builds a new OptionAdapter over options. A selection stores the item in formState.c and
     * shows its title in the ownership field.
     */
    private val ownershipListener = View.OnClickListener { view ->
        val adapter = OptionAdapter(
            items = options,
            onItemSelected = { item ->
                formState.c = item
                ownershipPicker?.setTextValue(item.title)
            },
            dialogFragment()
        )
        adapter.showWithAnchor(view)
    }

    companion object {
        const val DEFAULT_TYPE = 0

    }
}
