/*
 * Creates and binds one of two row kinds for a RecyclerView, chosen by the type given at
 * construction. Type 0 inflates a layout holding a ViewPager and gives it a GoalPagerAdapter.
 * Every other type inflates a single-field form cell and binds a TextModuleData field to a cached
 * InputFieldController. createViewHolder builds each holder around an object from moduleProvider,
 * and bindItem later casts that holder back to the class made for the same type, so both methods
 * must agree on the type value.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapters.TextModuleData
import app.adapters.FieldTextWatcher2
import app.adapters.TextModuleHolder
import app.adapters.ListenerDataHolder
import app.core.base.LazyProvider
import app.input.InputFieldController
import app.cache.sync.LabelHelper
import app.ui.util.UiHelper
import app.ui.util.AppUtils2
import app.ui.util.isInvalidText
import app.ui2.IconPosition
import app.ui2.TextDrawable
import adapterdelegates.MultiClickListener
import password.FormValidator
import adapter.ItemViewDelegate
import browser.ActivityBrowserBinding
import androidx.viewbinding.ViewBindings
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

class FormAdapterDelegate(private val fragmentManager: FragmentManager, private val type: Int) :
    ItemViewDelegate() {

    /**
     * Chosen once per delegate: type 1 supplies ListenerDataHolder objects and every other type
     * supplies RowSection. createViewHolder casts the result to the class its branch expects.
     */
    private val moduleProvider: LazyProvider<Any> =
        if (type != 1) {
            LazyProvider<Any> { RowSection() }
        } else {
            LazyProvider<Any> { ListenerDataHolder() }
        }


    /**
     * Type 0 claims only ModuleData3 items, and any other type claims only TextModuleData items.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return when (type) {
            0 -> items[position] is ModuleData3
            else -> items[position] is TextModuleData
        }

    }

    /**
     * Both branches hand off to bindItem, which splits on type itself; payloads are passed through
     * but bindItem does not read them.
     */
    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) = when (type) {
        0 -> {
            bindItem(items, position, holder, payloads)
        }
        else -> {
            bindItem(items, position, holder, payloads)
        }
    }

    /**
     * Type 0 pairs goal_by_year_view_pager with a FragmentModuleViewHolder that carries the
     * fragment manager. Other types pair cell_dynamic_form_calenderview with a TextModuleHolder.
     * Inflating with attachToRoot false leaves attaching the view to RecyclerView.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val holder = moduleProvider.get() as RowSection
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.goal_by_year_view_pager, parent,
                        false
                    )
                FragmentModuleViewHolder(
                    itemView,
                    holder, fragmentManager
                )
            }
            else -> {

                val holder = moduleProvider.get() as ListenerDataHolder
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.cell_dynamic_form_calenderview, parent,
                        false
                    )
                TextModuleHolder(itemView, holder)
            }
        }
    }


    /**
     * The holder and item must match the type, because each branch casts without checking and a
     * mismatch throws ClassCastException.
     */
    fun bindItem(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        when (type) {
            0 -> {
                val moduleHolder = holder as FragmentModuleViewHolder
                val moduleData = items[position] as ModuleData3

                val itemView = moduleHolder.itemView as LinearLayout
                val fragmentManager = moduleHolder.fragment
                // The pager is looked up on every bind, and the bind throws with the resource name
                // if the layout lacks it.
                val pager = ViewBindings.findChildViewById<View>(itemView, R.id.vpPagerGoal) as ViewPager?
                    ?: throw NullPointerException(
                        "Missing required view with ID: "
                            .plus(itemView.resources.getResourceName(R.id.vpPagerGoal))
                    )
                // A new adapter is built on every bind, using the manager carried by the holder
                // rather than the delegate's own field.
                pager.adapter = GoalPagerAdapter(fragmentManager, 0)
            }
            else -> {
                val moduleHolder = holder as TextModuleHolder
                val moduleData = items[position] as TextModuleData

                val itemView = moduleHolder.itemView
                val module = moduleHolder.module

                // Id of the child view reported when the layout binding fails
                var missingId = R.id.eltTextField
                val textField = ViewBindings.findChildViewById<View>(itemView, R.id.eltTextField) as ExSCMTextView?
                if (textField != null) {
                    // From here on, a failure names hintContainer. For example, if the text field
                    // exists but the container does not, the thrown message reports hintContainer
                    // instead of eltTextField.
                    missingId = R.id.hintContainer
                    val hintContainer = ViewBindings.findChildViewById<View>(itemView, R.id.hintContainer) as LinearLayout?
                    if (hintContainer != null) {
                        module.binding = ActivityBrowserBinding(itemView as LinearLayout, textField, hintContainer, 22)

                        // Reuse the controller cached on the view, if any
                        module.inputField = textField.getTag(R.id.tag_item_content_view) as? InputFieldController
                        // The controller is created only on the first bind of this view and stored
                        // in its tag, so a recycled row keeps one controller across binds.
                        if (module.inputField == null) {
                            val context = itemView.context
                            val controller =
                                InputFieldController(context, module.binding.primaryView as ExSCMTextView)
                            module.inputField = controller
                            (module.binding.primaryView as ExSCMTextView).setTag(R.id.tag_item_content_view, controller)
                        }
                        // The reset and clear run before setText and addChangeListener, so the
                        // reused controller is prepared again before the current item's value and
                        // watcher are applied.
                        module.inputField?.resetListeners()
                        module.inputField?.let { controller ->
                            controller.clear()
                            controller.setLineCount(1, 1)
                            val field = moduleData.data
                            controller.setText(field.response.value)
                            controller.addChangeListener(FieldTextWatcher2(1, controller, field))
                            controller.setHintText(field.getLabel(field.isRequired))
                            // A read-only field is always disabled. Otherwise it is enabled only
                            // when isEnabled is true and either its config is editable or its
                            // label passes isInvalidText. For example, a field that is not
                            // read-only, has a null config and whose label fails isInvalidText
                            // ends up disabled.
                            val enabled = if (!field.isReadOnly) {
                                val spec = field.config
                                (spec != null && spec.editable || field.getLabel(field.isRequired).isInvalidText()) && field.isEnabled
                            } else {
                                false
                            }
                            controller.inputLayout.isEnabled = enabled
                            controller.setOnFieldClickListener(
                                MultiClickListener(module, field, controller, fragmentManager, 3)
                            )
                            // The value and validation rules are applied only when the field has a
                            // config; validate runs only when fieldSpec is non-null and reports
                            // hasError.
                            if (field.config != null) {
                                controller.setValue(field.getResponse().value)
                                // A submit that failed its rules flags the fields; the rebind shows their messages.
                                controller.setValidationRules(field.validations[0].rules)
                                if (field.fieldSpec?.hasError == true) controller.validate()
                            }
                            val spec = field.config
                            // Mandatory fields get a FormValidator attached to the field view on
                            // every bind.
                            if (spec != null && spec.isMandatory) {
                                FormValidator(itemView.context).attach(controller.fieldView)
                            }
                            // Places the calendar glyph at the end, tinted from the theme's
                            // endIconFontResColor attribute, with a localized content description
                            // set just below.
                            controller.setEndIcon(
                                AppUtils2.getString(R.string.scm_calendar),
                                color = AppUtils2.resolveThemeColor(controller.context, R.attr.endIconFontResColor),
                                iconPosition = IconPosition.END
                            )
                            controller.inputLayout.setEndIconContentDescription(
                                LabelHelper.getLabel(R.string.ML_open_date_picker)
                            )
                        }
                        return
                    }
                }
                // Reached only when a required child view is missing; missingId names whichever
                // lookup failed.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(itemView.resources.getResourceName(missingId))
                )
            }
        }
    }
}
