/*
 * Builds the income page of the energy assistance form and restores what was entered on it before.
 * onCreateView inflates the layout, looks up every required child by id and keeps them in a
 * ChartBinding, which lives until onDestroyView clears it. onViewCreated, which must come after
 * onCreateView because it reads the binding with !!, then wires the page. It makes sure
 * formState.payload holds at least one blank income entry and hands that list to the recycler's
 * adapter. It sets both Yes/No radio groups from formState's flags and shows or hides their
 * sections. It fills four input controllers from the text kept in formState.
 */
package app.demandresponse

import app.demandresponse.WeeklyClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity

import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.efficiency.report.Collector
import app.efficiency.report.FlagState
import app.efficiency.report.ResponseSlot
import app.layout.ChartBinding
import app.input.InputFieldController
import app.validation.rules.TypedValidationRule
import app.cache.sync.LabelHelper
import app.faq2.ClickDispatcher
import app.decor.DividerDecoration
import app.adapter.MixedContentAdapter
import androidx.viewbinding.ViewBindings

class EnergyAssistanceFormFragment : BaseFragment(){

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated reads it with !!, so it
     * fails if called outside that window.
     */
    private var binding: ChartBinding? = null

    /**
     * Kept as a field, unlike the other three pickers, and replaced each time the view is built
     * while an activity is attached.
     */
    @JvmField var frequencyPicker: InputFieldController? = null


    override fun getToolbarConfig(): ToolbarConfig {
        return createToolbarWithBack(getLocalizedString(R.string.ML_Registration))
    }

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the soft keyboard hidden when the page first appears, even though the layout holds
        // text fields.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val root = inflater.inflate(R.layout.energy_assistance_form_three, container, false)
        val btnAddNewIncome = requireChildView(root, R.id.btnAddNewIncome) as SCMTextView
        val btnNext = requireChildView(root, R.id.btnNext) as SCMButton
        val btnPrevious = requireChildView(root, R.id.btnPrevious) as SCMButton
        val edtFrequency = requireChildView(root, R.id.edtFrequency) as ExSCMTextView
        val edtGrossAmounts = requireChildView(root, R.id.edtGrossAmounts) as ExSCMTextView
        val edtIncomeType = requireChildView(root, R.id.edtIncomeType) as ExSCMTextView
        val edtPersonReceiving = requireChildView(root, R.id.edtPersonReceiving) as ExSCMTextView
        val layoutEarned = requireChildView(root, R.id.layoutEarned) as LinearLayout
        val layoutUnEarned = requireChildView(root, R.id.layoutUnEarned) as LinearLayout
        // The layout root must itself be a NestedScrollView, or this cast throws
        // ClassCastException.
        val scrollView = root as NestedScrollView
        val radioEarnedIncome = requireChildView(root, R.id.radioEarnedIncome) as RadioGroup
        val radioEarnedIncomeNo = requireChildView(root, R.id.radioEarnedIncomeNo) as SCMRadioButton
        val radioEarnedIncomeYes = requireChildView(root, R.id.radioEarnedIncomeYes) as SCMRadioButton
        val radioUnEarnedIncome = requireChildView(root, R.id.radioUnEarnedIncome) as RadioGroup
        val radioUnEarnedIncomeNo = requireChildView(root, R.id.radioUnEarnedIncomeNo) as SCMRadioButton
        val radioUnEarnedIncomeYes = requireChildView(root, R.id.radioUnEarnedIncomeYes) as SCMRadioButton
        val recyclerIncomeDetail = requireChildView(root, R.id.recyclerIncomeDetail) as RecyclerView
        // The argument order must follow ChartBinding's constructor, and every argument comes from
        // the lookups above.
        binding = ChartBinding(
            scrollView,
            btnAddNewIncome,
            btnNext,
            btnPrevious,
            edtFrequency,
            edtGrossAmounts,
            edtIncomeType,
            edtPersonReceiving,
            layoutEarned,
            layoutUnEarned,
            scrollView,
            radioEarnedIncome,
            radioEarnedIncomeNo,
            radioEarnedIncomeYes,
            radioUnEarnedIncome,
            radioUnEarnedIncomeNo,
            radioUnEarnedIncomeYes,
            recyclerIncomeDetail
        )
        return scrollView
    }

    // Looks up a required child of the inflated layout and fails with its resource name when it is absent
    private fun requireChildView(root: View, id: Int): View {
        return ViewBindings.findChildViewById<View>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, since the fragment instance can outlive
        // its view.
        binding = null
    }

    /**
     * Created with the fragment rather than the view, so its entries and flags carry over when the
     * view is rebuilt on the same instance.
     */
    @JvmField
    val formState = ResponseSlot()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!
        // The click only changes page when the host is an EnergyAssistanceFormActivity; under any
        // other host it does nothing.
        binding.btnNext.setOnClickListener {
            if(this.activity is EnergyAssistanceFormActivity) {
                (activity as EnergyAssistanceFormActivity).changePage(1)
            }
        }
        // Fails when the fragment is hosted outside the energy assistance form
        activity as EnergyAssistanceFormActivity
        // Read once into a local; when it is null, the adapter, the divider and all four pickers
        // are skipped below.
        val activity: FragmentActivity? = this.activity
        // Adds the first entry only while the list is empty. Runs before the adapter is built, so
        // formState.payload already holds that entry when it is handed over.
        if ((formState.payload as ArrayList<*>).isEmpty()) {
            initIncomeList()
        }
        val listener = ClickDispatcher(18, this, binding)
        binding.btnAddNewIncome.setOnClickListener(listener)
        val adapter: MixedContentAdapter?
        binding.recyclerIncomeDetail.layoutManager = LinearLayoutManager(activity)
        if (activity != null) {
            // The unchecked cast to ArrayList<Any> only works while payload is an ArrayList; any
            // other type throws ClassCastException here.
            adapter = MixedContentAdapter(formState.payload as ArrayList<Any>, activity, childFragmentManager)
        } else {
            adapter = null
        }
        // With no activity the adapter is null, so the list shows no rows.
        binding.recyclerIncomeDetail.adapter = adapter
        if(activity != null){
            binding.recyclerIncomeDetail.addItemDecoration(
                DividerDecoration(
                    activity
                )
            )
        }
        // ready drives the earned income group: true checks Yes and shows the earned section and
        // the add button, false checks No and hides both.
        if(formState.ready){
            binding.radioEarnedIncome.check(R.id.radioEarnedIncomeYes)
            binding.layoutEarned.visibility = View.VISIBLE
            binding.btnAddNewIncome.visibility = View.VISIBLE
        } else {
            binding.radioEarnedIncome.check(R.id.radioEarnedIncomeNo)
            binding.layoutEarned.visibility = View.GONE
            binding.btnAddNewIncome.visibility = View.GONE
        }
        // closed drives the unearned income group in the same way, but only the unearned section
        // is shown or hidden.
        if(formState.closed){
            binding.radioUnEarnedIncome.check(R.id.radioUnEarnedIncomeYes)
            binding.layoutUnEarned.visibility = View.VISIBLE
        } else {
            binding.radioUnEarnedIncome.check(R.id.radioUnEarnedIncomeNo)
            binding.layoutUnEarned.visibility = View.GONE
        }

        // Set only after the initial check() calls, so restoring the saved choice fires no
        // callback. These listeners only change visibility and never write back to formState.
        binding.radioUnEarnedIncome.setOnCheckedChangeListener { _radioGroup, i ->
            if(i == R.id.radioUnEarnedIncomeYes){
                binding.layoutUnEarned.visibility = View.VISIBLE
            } else {
                binding.layoutUnEarned.visibility = View.GONE
            }
        }

        binding.radioEarnedIncome.setOnCheckedChangeListener { _radioGroup, i ->
            if(i == R.id.radioEarnedIncomeYes){
                binding.layoutEarned.visibility = View.VISIBLE
                binding.btnAddNewIncome.visibility = View.VISIBLE
            } else {
                binding.layoutEarned.visibility = View.GONE
                binding.btnAddNewIncome.visibility = View.GONE
            }
        }

        // Without an activity no picker is built, and frequencyPicker keeps whatever value it held
        // before.
        if (activity != null) {

            frequencyPicker = InputFieldController(activity, binding.edtFrequency)
            // reset runs before the stored text is applied, so the controller starts empty and
            // then shows formState.lock's text.
            frequencyPicker!!.reset()
            frequencyPicker!!.setTextValue((formState.lock as FlagState).text)
            frequencyPicker!!.setInputType(1, 1)
            frequencyPicker!!.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_Frequency))
            frequencyPicker!!.addValidations(TypedValidationRule(
                4,
                LabelHelper.getResourceLabel(R.string.ML_Please_Select_Frequency)))
            // Taps on the frequency field go to WeeklyClickListener, which receives this fragment.
            frequencyPicker!!.setClickListener(WeeklyClickListener(this))

            val incomeTypePicker  = InputFieldController(activity, binding.edtIncomeType).apply {
                reset()
                setTextValue((formState.stateOne as FlagState).text)
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_IncomeType))
                addValidations( TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Income_Type)))
                // Each field's watcher gets its own index: 0 for income type, 1 for person
                // receiving, 2 for gross amount.
                addTextWatcher(IncomeTextFilter(this@EnergyAssistanceFormFragment,0))
            }

            val personReceivingPicker = InputFieldController(activity, binding.edtPersonReceiving).apply {
                reset()
                setTextValue((formState.stateTwo as FlagState).text)
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_PersonReceiving))
                addValidations( TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Person_Receiving)))
                addTextWatcher(IncomeTextFilter(this@EnergyAssistanceFormFragment,1))
            }

            val grossAmountPicker = InputFieldController(activity, binding.edtGrossAmounts).apply {
                reset()
                // The gross amount starts from formState.pending's text. The earlier fields use
                // lock, stateOne and stateTwo, and each is cast to FlagState.
                setTextValue((formState.pending as FlagState).text)
                setInputType(1, 1)
                setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_GrossAmount))
                addValidations( TypedValidationRule(4, LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Gross_Amount)))
                addTextWatcher(IncomeTextFilter(this@EnergyAssistanceFormFragment,2))
            }
        }
    }

    /**
     * Appends one blank income entry to formState.payload. Calling it on an empty list leaves one
     * Collector holding six FlagStates. Every state starts with empty text, and only the second is
     * hidden. It adds on each call, so onViewCreated calls it only when the list is empty.
     */
    fun initIncomeList(){
        // This unchecked cast assumes payload is an ArrayList whose elements are Collector.
        val list: ArrayList<Collector> = formState.payload as ArrayList<Collector>
       val collector =  Collector()
        val state1 = FlagState().apply {
            text = ""
            visible = true
        }
        val state2 = FlagState().apply {
            text = ""
            visible = false
        }
        val state3 = FlagState().apply {
            text = ""
            visible = true
        }
        val state4 = FlagState().apply {
            text = ""
            visible = true
        }
        val state5 = FlagState().apply {
            text = ""
            visible = true
        }
        val state6 = FlagState().apply {
            text = ""
            visible = true
        }
        collector.items.add(state1)
        collector.items.add(state2)
        collector.items.add(state3)
        collector.items.add(state4)
        collector.items.add(state5)
        collector.items.add(state6)
        // Added to the list only after its six states are filled, so the list never holds a
        // partial entry.
        list.add(collector)

    }
    companion object {
        @JvmField
        val NO_FLAG: Int = 0
    }
}
