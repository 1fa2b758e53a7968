/*
 * Shows a full-screen dialog where the user picks the primary or secondary security question,
 * depending on an argument, and enters its answer, then sends both question and answer pairs to
 * ProfileViewModel. onViewCreated reads the user detail and question list from the arguments and
 * drops the question held by the other slot. It then builds one radio button per remaining
 * question and wires the toolbar, input controllers and buttons to ProfileFragmentClickListener
 * and ProfileFragmentObserver, which get this fragment and an integer code. updateProfile then
 * uses selectedQuestion, answer and userDetail and resends the other slot's stored pair unchanged.
 */
package profile

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.chooser.OptionItem
import app.chooser.OptionItem2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.intellismart.mgvcl.databinding.SecurityQuestionDialogBinding
import com.pelnelio.scm.application.GlobalAccess
import app.config.ConfigReader
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import androidx.lifecycle.ViewModelProvider
import app.callbacks2.SecurityQuestion
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import app.billing5.AppHelper2
import app.ui.BaseDialogFragment
import app.ui.ToolbarConfig
import app.profile.UserDetail
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.parseIntOrDefault
import account.edit.FieldValidator
import app.profile.viewmodel.ProfileViewModel

class SecurityQuestionDialogFragment : BaseDialogFragment() {
    /**
     * Read from the arguments; while it is null, updateProfile sends nothing.
     */
    private var userDetail: UserDetail? = null
    var questionInputHelper: InputFieldController? = null
    var answerInputHelper: InputFieldController? = null
    /**
     * Starts as the item whose id matches the stored question id and is replaced whenever a radio
     * button is checked; updateProfile takes the submitted question id from it, not from
     * selectedQuestionId.
     */
    var selectedQuestion: OptionItem? = null

    fun dismissDialog() = dismiss()
    private lateinit var myProfileViewModel: ProfileViewModel
    var listener: ProfileFieldEditor? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! uses below hold only
     * while the view exists.
     */
    private var binding: SecurityQuestionDialogBinding? = null
    private var securityQuestions = ArrayList<SecurityQuestion>()
    private var questionTitle = ""
    var isPrimary: Boolean = true
    /**
     * -1 means no question chosen; it is overwritten from userDetail only when arguments and a
     * user detail are present.
     */
    var selectedQuestionId: Int = -1
    val questionItems = ArrayList<OptionItem>()
    /**
     * Empty by default; updateProfile then falls back to the stored answer of this slot.
     */
    var answer: String = ""

    companion object {
        const val FIRST_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SecurityQuestionDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so stretching it to MATCH_PARENT here makes the
        // dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            isPrimary = requireArguments().getBoolean("IS_PRIMARY_KEY", true)
            userDetail = requireArguments().getParcelable("UserDetail")
            // The !! throws if the arguments hold no "SecurityQuestions" list, so callers must
            // always pass one.
            securityQuestions = requireArguments().getParcelableArrayList("SecurityQuestions")!!
            userDetail?.let { safeUserDetail ->
                selectedQuestionId = if (isPrimary) {
                    safeUserDetail.securityQuestionId
                } else {
                    safeUserDetail.securityQuestionId2
                }
            }
        }

        questionTitle = if (isPrimary) {
            LabelHelper.getResourceLabel(R.string.ML_SecurityQues1)
        } else {
            LabelHelper.getResourceLabel(R.string.ML_SecurityQues2)
        }

        // Leave out the question that is already chosen for the other slot
        securityQuestions.forEach {
            // Example: if the secondary slot holds question 7, the primary dialog offers every
            // question except 7; with no userDetail the comparison is against null and every
            // question is kept.
            if (isPrimary) {
                if (it.securityQuestionId != userDetail?.securityQuestionId2) {
                    questionItems.add(
                        OptionItem2(it.securityQuestionId.toString(), it.securityQuestionText, "")
                    )
                }
            } else {
                if (it.securityQuestionId != userDetail?.securityQuestionId) {
                    questionItems.add(
                        OptionItem2(it.securityQuestionId.toString(), it.securityQuestionText, "")
                    )
                }
            }
        }

        // Ids are compared as strings, so an id of 3 matches optionId "3"; the loop does not stop
        // early, so the last match wins.
        for (i in 0 until questionItems.size) {
            if (selectedQuestionId.toString().equals(questionItems[i].optionId, true)) {
                selectedQuestion = questionItems[i]
            }
        }

        // Clears the group before adding buttons so repeated calls do not show duplicates.
        binding!!.securityQuesRg.removeAllViews()
        if (questionItems.size > 0) {
            for (i in 0 until questionItems.size) {
                val radioButtonView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_ques_radio_group_item, null)
                val radioButton = radioButtonView.findViewById<RadioButton>(R.id.rbOptionItem)
                radioButton.text = questionItems[i].title
                // Button ids are list positions 0..n-1, not question ids; the question is
                // recovered from the tag instead.
                radioButton.id = i
                binding!!.securityQuesRg.addView(radioButtonView)
                // The initial check is set before the listener is attached, so it does not fire
                // the listener; the question field text is filled separately through applyText
                // further down.
                if (selectedQuestion?.optionId.equals(questionItems[i].optionId, false)) {
                    radioButton.isChecked = true
                }
                radioButton.tag = questionItems[i]
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        binding?.eltSecurityQuestion?.setText((buttonView.tag as OptionItem).title)
                        // optionId always comes from securityQuestionId.toString(), so toInt gets
                        // a numeric string.
                        selectedQuestionId = (buttonView.tag as OptionItem).optionId.toInt()
                        selectedQuestion = buttonView.tag as OptionItem
                    }
                }
            }
        }

        // Scoped to this fragment, so the ViewModel and its observers live as long as this dialog.
        myProfileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Codes 0 and 1 let the shared observer class tell the question result apart from the
        // general profile result.
        myProfileViewModel.securityQuestionLiveData.observe(viewLifecycleOwner, ProfileFragmentObserver(
            this, 0))
        myProfileViewModel.liveData.observe(viewLifecycleOwner, ProfileFragmentObserver(
            this, 1))


        // Set the ToolbarConfig with left and center text and apply it to the view
        val toolbarConfig = ToolbarConfig()
        // The back arrow reports code 3 to the shared click listener.
        toolbarConfig.setLeftIcon(
            GlobalAccess.appContext.getString(R.string.scm_arrow_left),
            ProfileFragmentClickListener(this, 3),
            1,
            AppUtils.getStringResource(R.string.go_back)
        )
        toolbarConfig.setCenterText(2, questionTitle)

        toolbarConfig.toolbarText = questionTitle
        val activity = context
        // The toolbar is applied only when the context is an Activity; otherwise the view keeps
        // its default toolbar.
        if (activity is Activity) {
            AppHelper2.applyToolbarConfigToView(activity, toolbarConfig, view)
        }

        binding!!.apply {
            context?.let {
                questionInputHelper = InputFieldController(it, eltSecurityQuestion)
                questionInputHelper?.setInputType(9, 1)
                questionInputHelper?.setEndIconAction(
                    AppUtils.getStringResource(R.string.scm_arrow_down),
                    iconColor = AppUtils2.resolveThemeColor(it, R.attr.scmTextColorSecondary)
                )
                questionInputHelper?.setHintText(LabelHelper.getResourceLabel(if (isPrimary)
                    R.string.ML_SecurityQues1 else R.string.ML_SecurityQues2))
                questionInputHelper?.applyText(selectedQuestion?.title ?: "")
                questionInputHelper?.addValidations(FieldValidator(AppUtils.getResourceText(if(isPrimary) R.string.ML_SecurityQues1 else R.string.ML_SecurityQues2),
                    1, this@SecurityQuestionDialogFragment))
                // Tapping the question field reports code 0 to the shared click listener rather
                // than taking typed text.
                questionInputHelper?.setClickListener(ProfileFragmentClickListener(this@SecurityQuestionDialogFragment, 0))
            }
            // Reads the minimum answer length from config with 2 as the fallback; for example, a
            // missing value gives 2 and "4" gives 4.
            val securityAMinLength =
                parseIntOrDefault(2, ConfigReader.getValue("Question", "Min_Length"))

            val minLength = parseIntOrDefault(
                if (securityAMinLength == 0) 2 else securityAMinLength,
                ConfigReader.getValue("Question", "Min_Length")
            )

            // The same scheme for the maximum, with 25 as the fallback; the result also caps how
            // many characters the field accepts.
            val securityAMaxLength =
                parseIntOrDefault(25, ConfigReader.getValue("Question", "Max_Length"))

            val maxLength = parseIntOrDefault(
                if (securityAMaxLength == 0) 25 else securityAMaxLength,
                ConfigReader.getValue("Question", "Max_Length")
            )
            context?.let {
                answerInputHelper = InputFieldController(it, eltSecurityAnswer)
                answerInputHelper?.setInputType(5, 1)
                answerInputHelper?.setMaxLength(maxLength)
                // Any edit clears a previous validation error on the answer field.
                answerInputHelper?.addTextWatcher {
                    binding?.eltSecurityAnswer?.error = null
                }
                answerInputHelper?.addValidations(TypedValidationRule(4, AppUtils.getResourceText(if(isPrimary) R.string.ML_SecurityAns1 else R.string.ML_SecurityAns2)))
                // Rejects answers shorter than minLength or longer than maxLength, with the
                // localized invalid message for the "Question" key.
                answerInputHelper?.addValidations(LengthRangeRule(minLength, maxLength, AppUtils.getLocalizedInvalidMessage("Question")))
                answerInputHelper?.setHintText(LabelHelper.getResourceLabel(if (isPrimary)
                    R.string.ML_SecurityAns1 else R.string.ML_SecurityAns2))
            }
        }

        answerInputHelper?.applyText("1234567890")

        binding!!.llButtonLayout.btnSubmit.text = LabelHelper.getResourceLabel(R.string.ML_ACCOUNT_Button_Update)
        selectedQuestion = selectedQuestion
        // Submit reports code 1 and cancel reports code 2 to the shared click listener.
        binding!!.llButtonLayout.btnSubmit.setOnClickListener(
            ProfileFragmentClickListener(
            this, 1))
        binding!!.llButtonLayout.btnCancel.setOnClickListener(
            ProfileFragmentClickListener(
            this, 2))
    }

    /**
     * Hides the keyboard first, then sends both slots: the edited slot with the new values and the
     * other slot with its stored values.
     */
    fun updateProfile() {
        hideKeyboard()
        // An empty answer means the user left it unchanged, so the stored answer of this slot is
        // sent again.
        if (answer.isEmpty()) {
            answer = if (isPrimary) {
                userDetail?.hintsAns.toString()
            } else {
                userDetail?.hintsAns2.toString()
            }
        }
        // Falls back to -1 when no question is selected.
        selectedQuestionId = parseIntOrDefault(-1, selectedQuestion?.optionId)
        // The primary dialog sends the new pair first and the stored secondary pair second; the
        // secondary dialog reverses this. Without a userDetail nothing is sent.
        if (isPrimary) {
            userDetail?.let {
                myProfileViewModel.updateSecurityQuestion(
                    it,
                    selectedQuestionId.toString(),
                    answer,
                    it.securityQuestionId2.toString(),
                    it.hintsAns2
                )
            }
        } else {
            userDetail?.let {
                myProfileViewModel.updateSecurityQuestion(
                    it,
                    it.securityQuestionId.toString(),
                    it.hintsAns,
                    selectedQuestionId.toString(),
                    answer
                )
            }
        }
    }

}
