/*
 * Binds security-question rows of a RecyclerView, each with a question field and an answer field
 * backed by JSON kept in the row's RegistrationField. createViewHolder inflates the row layout and
 * pairs it with the FormFragment from moduleProvider. bindViewHolder gives that module the
 * FragmentManager and this delegate, reuses or creates one InputFieldController per field through
 * a view tag, and then sets hints, text, icons, listeners and validation rules. questionIds is
 * state shared with SecurityQuestionAnswerListener, which reaches it through the module's
 * sectionHolder.
 */
package registration

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.LazyProvider
import browser.ActivityBrowserBinding
import app.input.InputFieldController
import app.ui2.TextDrawable
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import password.FormValidator
import app.validation.rules.LengthRangeRule
import app.validation.rules.TypedValidationRule
import app.error2.ErrorResult
import app.callbacks2.SecurityQuestion
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import adapter.ItemViewDelegate
import java.util.ArrayList

class SecurityQuestionAdapterDelegate(
    var items: ArrayList<SecurityQuestion>, val fragmentManager: FragmentManager?
) : ItemViewDelegate() {
    /**
     * Built over factoryThirteen, whose invoke returns a FormFragment; createViewHolder casts what
     * get returns to that type.
     */
    val moduleProvider = LazyProvider(ModuleFactory.factoryThirteen)
    /**
     * Holds each chosen question id as a key with value 1; SecurityQuestionAnswerListener adds and
     * deletes keys through the module's sectionHolder, which bindViewHolder points here.
     */
    @JvmField
    val questionIds = SparseIntArray()

    /**
     * True only when the item at position is a SecurityQuestionModuleData; a null item gives
     * false.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return items[position] is SecurityQuestionModuleData
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        view: RecyclerView.ViewHolder,
        list: List<*>
    ) {
        val viewHolder = view as SecurityQuestionViewHolder
        val item = items[position] as SecurityQuestionModuleData
        // Throws if fragmentManager is null, since the cast is to a non-null type; the holder and
        // item casts likewise assume this delegate's own types.
        val fragmentManager = fragmentManager as FragmentManager
        val view1 = viewHolder.itemView
        // Setting sectionHolder lets listeners given this module, such as
        // SecurityQuestionAnswerListener, reach questionIds.
        viewHolder.module.run {
            this.fragmentManager = fragmentManager
            this.sectionHolder = this@SecurityQuestionAdapterDelegate
        }
        // Both views must exist in the row; a missing one throws a NullPointerException naming its
        // resource ID.
        val itemContentView1 = view1.findViewById<ExSCMEditText>(R.id.eltSecurityAnswer)
        itemContentView1 ?: run {
            throw NullPointerException("Missing required view with ID: ${view1.resources.getResourceName(R.id.eltSecurityAnswer)}")
        }
        val questionView = view1.findViewById<ExSCMTextView>(R.id.eltSecurityQuestion)
        questionView ?: run {
            throw NullPointerException("Missing required view with ID: ${view1.resources.getResourceName(R.id.eltSecurityQuestion)}")
        }
        val mLinearLayout = view1 as LinearLayout
        val module = ActivityBrowserBinding(mLinearLayout, itemContentView1, questionView, 25)
        module.run {
            // Each view caches its InputFieldController under tag_item_content_view, so a rebound
            // row reuses its controllers and only the first bind of a view creates and tags one.
            val itemContentView = eltSecurityQuestion.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            viewHolder.module.primaryAdapter = itemContentView
            if (viewHolder.module.primaryAdapter == null) {
                viewHolder.module.primaryAdapter =
                    InputFieldController(view1.context, eltSecurityQuestion)
                eltSecurityQuestion.setTag(
                    R.id.tag_item_content_view,
                    viewHolder.module.primaryAdapter
                )
            }
            val itemContentView2 = eltSecurityAnswer.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            viewHolder.module.secondaryAdapter = itemContentView2
            if (viewHolder.module.secondaryAdapter == null) {
                viewHolder.module.secondaryAdapter =
                    InputFieldController(view1.context, eltSecurityAnswer)

                eltSecurityAnswer.setTag(
                    R.id.tag_item_content_view,
                    viewHolder.module.secondaryAdapter
                )
            }
        }

            // Question field: the hint is the field's key and the text is questionText parsed from
            // the JSON held in the field.
            viewHolder.module.primaryAdapter?.run {
                val registrationField = item.registrationData
                reset()
                setInputType(9, 1)
                setHintText(registrationField.key)
                setTag(item)
                setEnabled(registrationField.isEnabled)
                setTextValue(
                    AppUtils.parseSecurityQuestion(item.registrationData).questionText
                )
                val context = context
                // Masked fields get an information icon whose clicks go to ItemClickListener with
                // which 4; other fields get an arrow icon with no listener, in the secondary text
                // colour.
                if (registrationField.isMasked) {
                    setEndIconConfig(
                        UiHelper.getString2(R.string.scm_icon_information),
                        ItemClickListener(4, this, registrationField),
                        AppUtils2.getTextColorPrimary(context),
                        TextDrawable.maxTextSize
                    )
                } else {
                    setEndIconConfig(
                        AppUtils.getStringResource(
                            R.string.scm_arrow_right
                        ), null,
                        AppUtils2.resolveThemeColor(
                            context,
                            R.attr.scmTextColorSecondary
                        ), TextDrawable.maxTextSize
                    )
                }

                setClickListener(viewHolder.module.clickHandler)
            }

        // Answer field: the hint comes from the message for labelControlId and the text is the
        // answer parsed from the same JSON.
        viewHolder.module.secondaryAdapter?.run {
            val itemContentView = item.registrationData
            reset()
            setHintText(AppUtils.getMessageByControlId(itemContentView.labelControlId))
            setTag(item)
            // With which 3 the watcher takes its last branch, casting the edit text's tag to
            // SecurityQuestionModuleData and writing the answer into the field's JSON.
            addTextWatcher(TextChangeWatcher(3, this, itemContentView))
            setEnabled(itemContentView.isEnabled)
            setTextValue(AppUtils.parseSecurityQuestion(item.registrationData).answer)
        }

        // Validation rules are set only when the field has a spec; without one, neither field gets
        // rules here.
        item.registrationData
            .takeIf { it.spec != null }?.let {
                viewHolder.module.primaryAdapter?.run {
                    val validationRules = ArrayList<ErrorResult>()
                    // A rule of type 4 carrying the spec's text as its message, or a fixed prompt
                    // when that text is null.
                    validationRules.add(
                        TypedValidationRule(
                            4,
                            it.spec?.text ?: "Please select question."
                        )
                    )
                    setValidations(validationRules)
                }

                viewHolder.module.secondaryAdapter?.run {
                    val validationRules = ArrayList<ErrorResult>()
                    validationRules.add(
                        TypedValidationRule(
                            4,
                            AppUtils.getResourceText(R.string.ML_CustomerRegistration_Txt_Answers1)
                        )
                    )
                    val spec = it.spec
                    // A length rule is added only for a non-zero minLength, with maxLength passed
                    // first: minLength 3 and maxLength 20 give LengthRangeRule(20, 3, ...). With
                    // minLength 0 the answer keeps only its type-4 rule.
                    if (spec != null && spec.minLength != 0) {
                        validationRules.add(
                            LengthRangeRule(
                                spec.maxLength,
                                spec.minLength,
                                spec.key ?: "Please enter valid Security Answer.",
                                spec.isChecked(),
                                0
                            )
                        )
                    }

                    setValidations(validationRules)
                }
            }

        // Only an active spec builds a FormValidator for each field's validationManager; the !!
        // calls rely on the controllers assigned above.
        val spec = item.registrationData.spec
        if (spec != null && spec.isActive) {
            FormValidator(view1.context).run {
                val fieldValidation = viewHolder.module.primaryAdapter!!.validationManager
                setFields(fieldValidation)
            }

            FormValidator(view1.context).also {
                it.setFields(viewHolder.module.secondaryAdapter!!.validationManager)
            }
        }

    }

    /**
     * Inflates cell_dynamic_security_question without attaching it to the parent and pairs it with
     * the FormFragment from moduleProvider.
     */
    override fun createViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = moduleProvider.get() as FormFragment
        return SecurityQuestionViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.cell_dynamic_security_question,viewGroup,false),moduleProvider.get() as FormFragment
        )
    }
}
