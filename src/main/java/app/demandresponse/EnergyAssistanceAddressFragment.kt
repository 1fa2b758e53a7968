/*
 * Builds the first form step from a binding that lives only between onCreateView and
 * onDestroyView. onViewCreated takes over the activity's saved answers when there are any and
 * makes sure at least one family member exists. It then gives each text field an
 * InputFieldController seeded from its FlagState slot, whose EditTextWatcher writes edits back
 * into formState. The family list and both buttons share formState and the binding, so step two
 * and later visits see the same answers.
 */
package app.demandresponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FamilyMemberAdapter
import app.cache.sync.LabelHelper
import app.efficiency.report.Collector
import app.efficiency.report.FlagState
import app.input.InputFieldController
import app.layout.FootprintDetailBinding
import app.layout.FormBinding
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity

/**
 * First step of the energy assistance form: the applicant's name, address and contact, and the
 * household's family members. The answers live in formState, which SubmitFormClickListener hands
 * to the activity before step two.
 */
class EnergyAssistanceAddressFragment : BaseFragment() {

    /**
     * Cleared in onDestroyView; onViewCreated reads it with !!, which relies on onCreateView
     * having set it first.
     */
    var binding: FormBinding? = null
    @JvmField
    var formState = FootprintDetailBinding()
    /**
     * Only these four controllers are kept; the controllers for the name, second address line,
     * city, state and zip are built and then dropped.
     */
    var addressLineOneField: InputFieldController? = null
    var mailPrimaryNumberField: InputFieldController? = null
    var mailAltNumberField: InputFieldController? = null
    var mailEmailField: InputFieldController? = null

    override fun getToolbarConfig(): ToolbarConfig =
        createToolbarWithBack(getLocalizedString(R.string.ML_Registration))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FormBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.scrollView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Coming back from step two, the activity still holds the answers given so far.
        (activity as EnergyAssistanceFormActivity).formState?.let { formState = it }
        // An empty family list gets one blank member, so the list always shows at least one entry.
        if (formState.items.isEmpty()) {
            addFamilyMember()
        }
        val binding = binding!!
        // This returns after the blank member was added, so formState may change even when no
        // field is built.
        val context = activity ?: return

        // The index given to field picks the slot EditTextWatcher writes: lineOne 0, lineTwo 1,
        // city 2, state 3, zip 4, phone 5, email 6, name 7.
        field(context, view, R.id.edtName, formState.name, 7, R.string.ML_CONNECTME_Lbl_FName)
        addressLineOneField = field(context, view, R.id.edtAddressLineOne, formState.lineOne, 0, R.string.ML_Msg_StreetAddress).apply {
            addValidations(TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_lowincome_Msg_address)))
        }
        field(context, view, R.id.edtAddressLineTwo, formState.lineTwo, 1, R.string.ML_lowincome_addressline2)
        field(context, view, R.id.edtCity, formState.city, 2, R.string.ML_Register_Lbl_City)
        field(context, view, R.id.edtState, formState.state, 3, R.string.ML_Register_Lbl_State)
        field(context, view, R.id.edtZip, formState.zip, 4, R.string.ML_MakeOTP_txt_Zip)
        // Both phone fields use input type 6 and the same LengthRangeRule; the other fields use
        // type 1.
        mailPrimaryNumberField = field(context, view, R.id.edtMailPrimaryNumber, formState.phone, 5, R.string.ML_MobileNumber).apply {
            setInputType(6, 1)
            addValidations(LengthRangeRule(10, 14, getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_MOBILE_PHONE_NUMBER)))
        }
        // The alternate number has no slot in formState; it is only checked before moving on.
        mailAltNumberField = InputFieldController(context, view.findViewById(R.id.edtMailAltNumber)).apply {
            reset()
            setInputType(6, 1)
            setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_altnumber))
            addValidations(LengthRangeRule(10, 14, getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_MOBILE_PHONE_NUMBER)))
        }
        mailEmailField = field(context, view, R.id.edtMailEmail, formState.email, 6, R.string.ML_Email)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter =
            FamilyMemberAdapter(formState.items as ArrayList<Any>, context, childFragmentManager)
        // The two listeners are the same class told apart by argument order: (this, binding) for
        // adding a member and (binding, this) for moving on.
        view.findViewById<View>(R.id.btnAddFamilyMember).setOnClickListener(SubmitFormClickListener(this, binding))
        view.findViewById<View>(R.id.btnNext).setOnClickListener(SubmitFormClickListener(binding, this))
    }

    /**
     * One text field shown from and written back to its FlagState slot; index picks the slot in
     * EditTextWatcher.
     */
    private fun field(context: FragmentActivity, root: View, id: Int, slot: Any, index: Int, hint: Int) =
        InputFieldController(context, root.findViewById(id)).apply {
            reset()
            setInputType(1, 1)
            setHintText(LabelHelper.getResourceLabel(hint))
            // Showing the stored text makes answers restored from the activity reappear when
            // coming back.
            setTextValue((slot as FlagState).text)
            addTextWatcher(EditTextWatcher(this@EnergyAssistanceAddressFragment, index))
        }

    /**
     * Appends an empty family member: nine answers, of which first and last name must be filled.
     */
    fun addFamilyMember() {
        val member = Collector()
        for (i in 0 until 9) {
            // Only positions 0 and 2 get visible true; for example i = 1 and i = 3 to 8 get false.
            member.items.add(FlagState().apply { visible = i == 0 || i == 2 })
        }
        formState.items.add(member)
    }
}
