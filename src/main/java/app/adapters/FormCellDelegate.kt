/*
 * Serves three kinds of form row from one class, chosen by type: checkbox (0), single-line input
 * (1) and multi-line input (2). isForViewType, createViewHolder and bindViewHolder each forward to
 * matchesItemType or bindItem, which switch on type again, so one instance only handles one kind.
 * Each bind redraws the whole row: a view binding is made over the recycled item view, old
 * listeners are cleared or the cached controller is reset, values come from the row's field, and
 * change listeners go on last. Both input kinds keep an InputFieldController on the text field's
 * tag so that a recycled view reuses its controller.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import adapter.ItemViewDelegate
import app.cache.sync.LabelHelper
import app.input.InputFieldController
import app.input.action.InputActionHandler
import app.listeners2.CheckedChangeListener
import app.ui2.TextDrawable
import app.ui.ViewClickListener
import app.ui.util.getStringResource
import app.ui.util.getThemeColor
import app.ui.util.AppUtils2
import app.ui.util.hide
import app.ui.util.installTouchHandler
import app.ui.util.show
import browser.ActivityBrowserBinding
import password.FormValidator
import buttons.ButtonBarBinding

/**
 * Adapter delegate for smart form checkbox, single-line input and
 * multi-line input cells; [type] selects which of them it handles.
 */
class FormCellDelegate(
    val listener: ResponseChangeListener,
    val type: Int
) : ItemViewDelegate() {

    /**
     * Lazy, so the module object is built on first use in createViewHolder, and that one instance
     * is then given to every holder this delegate creates. Type 0 gets a MetaItemHolder, which
     * matches the cast in the checkbox branch.
     */
    val holderProvider: Lazy<Any> = when (type) {
        TYPE_INPUT -> lazy { InputTypeResolver() }
        TYPE_MULTILINE -> lazy { DataListenerHolder() }
        else -> lazy { MetaItemHolder() }
    }

    /**
     * The row belongs to this delegate when matchesItemType finds the item class expected for the
     * configured type.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        return when (type) {
            TYPE_CHECKBOX -> matchesItemType(position, items)
            TYPE_INPUT -> matchesItemType(position, items)
            else -> matchesItemType(position, items)
        }
    }

    /**
     * Payloads are passed on, but bindItem ignores them, so every bind, partial or not, redraws
     * the whole row.
     */
    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>
    ) {
        when (type) {
            TYPE_CHECKBOX -> bindItem(items, position, holder, payloads)
            TYPE_INPUT -> bindItem(items, position, holder, payloads)
            else -> bindItem(items, position, holder, payloads)
        }
    }

    /**
     * Both input kinds inflate the same input layout; only the holder class differs, and bindItem
     * casts to that class. Passing false leaves attaching the view to RecyclerView.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return when (type) {
            TYPE_CHECKBOX -> {
                val mh = holderProvider.value as MetaItemHolder
                ModuleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cell_dynamic_form_checkbox, parent, false),
                    mh
                )
            }
            TYPE_INPUT -> {
                val mh = holderProvider.value as InputTypeResolver
                AttachmentModuleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cell_dynamic_form_input, parent, false),
                    mh
                )
            }
            else -> {
                val mh = holderProvider.value as DataListenerHolder
                MultilineInputHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cell_dynamic_form_input, parent, false),
                    mh
                )
            }
        }
    }

    /**
     * Example: with type 1, an InputModuleData at index i matches and a ModuleData does not. An
     * index outside items throws.
     */
    fun matchesItemType(i: Int, items: List<*>): Boolean {
        return when (type) {
            TYPE_CHECKBOX -> items[i] is ModuleData
            TYPE_INPUT -> items[i] is InputModuleData
            else -> items[i] is MultilineModuleData
        }
    }

    /**
     * Rows are recycled, so each branch sets every view property and listener it uses instead of
     * relying on what a previous row left behind. A holder or item of the wrong class for type
     * throws ClassCastException.
     */
    fun bindItem(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        when (type) {
            TYPE_CHECKBOX -> {
                val h = holder as ModuleViewHolder
                val moduleData = items[position] as ModuleData
                val itemView = h.itemView
                val module = h.module
                // The module is shared by all holders of this delegate, so module.item is re-bound
                // to this row's view here and is used only within this call.
                module.item = ButtonBarBinding.bind(itemView)
                // The listener is removed before isChecked is restored; otherwise loading a
                // recycled row's saved value would fire a change into the response listener.
                module.item.chkOption.setOnCheckedChangeListener(null)
                val binding = module.item
                val field = moduleData.data
                // Each clickable view of the row is tagged with this row's field.
                binding.txtInfoIconExternal.tag = field
                binding.chkOption.tag = field
                // Checked only when the stored value is exactly "true" or "1"; "TRUE", "yes" or
                // "0" leave it unchecked.
                binding.chkOption.isChecked =
                    field.response.value.contentEquals("true") || field.response.value.contentEquals("1")
                binding.chkOption.text = field.getLabel(true)
                binding.txtLabel.tag = field
                val config = field.config
                if (config != null && config.showInfoIcon) {
                    binding.txtInfoIconExternal.show()
                } else {
                    binding.txtInfoIconExternal.hide()
                }
                // Editable only if the field is not read-only, its config says editable and it is
                // enabled. A null config makes the check false and disables the control. Both
                // input branches use the same rule.
                binding.chkOption.isEnabled =
                    !field.readOnly && field.config?.editable == true && field.enabled
                val listenerBinding = module.item
                // Listeners are attached last, after all state is set, so binding the row fires
                // none of them.
                listenerBinding.chkOption.setOnCheckedChangeListener(CheckedChangeListener(listener, 7))
                listenerBinding.txtLabel.setOnClickListener(ViewClickListener(26))
                listenerBinding.txtInfoIconExternal.setOnClickListener(ViewClickListener(27))
                binding.txtInfoIconExternal.contentDescription =
                    LabelHelper.getLabel(R.string.ML_Msg_Information)
            }
            TYPE_INPUT -> {
                val h = holder as AttachmentModuleViewHolder
                val moduleData = items[position] as InputModuleData
                val itemView = h.itemView
                val module = h.module
                module.data = ActivityBrowserBinding.bind(itemView)
                // Reuse the controller cached on the text field, or create and cache one
                val cached = module.data.eltTextField.getTag(R.id.tag_item_content_view) as? InputFieldController
                module.listener = cached
                if (cached == null) {
                    val context = itemView.context
                    val created = InputFieldController(context, module.data.eltTextField)
                    module.listener = created
                    module.data.eltTextField.setTag(R.id.tag_item_content_view, created)
                }
                val itemContentView = module.listener
                if (itemContentView != null) {
                    // reset() runs before any setting because a cached controller was last
                    // configured for another row; everything after it applies this row's values.
                    itemContentView.reset()
                    val field = moduleData.data
                    itemContentView.setInputType(InputTypeResolver.resolveInputType(field), 1)
                    itemContentView.setHint(field.getLabel(field.isRequired))
                    // The text is set before the watcher is added, so loading the stored value is
                    // not reported back as an edit.
                    itemContentView.setText(field.response.value)
                    itemContentView.addTextWatcher(FieldTextWatcher(field, itemContentView, listener, 0))
                    itemContentView.setEnabled(
                        !field.readOnly && field.config?.editable == true && field.enabled
                    )
                    // Account fields get a twelve-position mask, Phone and SPhone get ten
                    // positions, and any other type gets an empty mask.
                    val mask = when (field.config?.fieldType) {
                        "Account" -> "############"
                        "Phone" -> "##########"
                        "SPhone" -> "##########"
                        else -> ""
                    }
                    itemContentView.setMask(mask)
                    // Any positive config maxLength becomes the limit; null, or a value of 0 or
                    // less, sets no limit here.
                    if (field.config?.fieldType == "Account") {
                        val maxLength = field.config?.maxLength
                        if (maxLength != null && maxLength > 0) {
                            itemContentView.setMaxLength(maxLength)
                        }
                    } else {
                        val maxLength = field.config?.maxLength
                        if (maxLength != null && maxLength > 0) {
                            itemContentView.setMaxLength(maxLength)
                        }
                    }
                    val config = field.config
                    // Example: hasMinLength with minLength 3 and maxLength 10 calls
                    // setLengthRange(3, 10); minLength 0 skips the range even when the flag is
                    // set.
                    if (config != null && config.hasMinLength) {
                        val minLength = config.minLength
                        if (minLength > 0) {
                            itemContentView.setLengthRange(minLength, config.maxLength)
                        }
                    }
                    itemContentView.actionHandler = InputActionHandler(0)
                    // updateView comes after the input type, hint, text, mask and limits are all
                    // set.
                    itemContentView.updateView()
                    if (field.config != null) {
                        // Only the first validation entry's rules are used, so validations must
                        // hold at least one entry whenever config is set, or the index throws.
                        itemContentView.setValidationRules(field.validations[0].rules)
                        // A submit that failed its rules flags the fields; the rebind shows their messages.
                        if (field.fieldSpec?.hasError == true) itemContentView.validate()
                    }
                    if (field.config?.restrictInput == true) {
                        val context = itemView.context
                        FormValidator(context).attach(itemContentView.editText)
                    }
                    // The info icon is a text glyph drawn in the theme color at TextDrawable's
                    // largest size; tapping it passes the field to a ShowMessageClickListener.
                    if (field.config?.showInfoIcon == true) {
                        val icon = getStringResource(R.string.scm_icon_information)
                        val color = getThemeColor(itemContentView.context)
                        val size = TextDrawable.maxTextSize
                        itemContentView.setEndIconConfig(icon, ShowMessageClickListener(1, itemContentView, field), color, size)
                        itemContentView.inputLayout.setEndIconContentDescription(
                            LabelHelper.getLabel(R.string.ML_Msg_Information)
                        )
                    }
                    // Only input type 2 from the resolver widens the allowed characters with _ @ .
                    // + - and %.
                    if (InputTypeResolver.resolveInputType(field) == 2) {
                        itemContentView.setAllowedChars("_@.+-%")
                    }
                }
            }
            else -> {
                val h = holder as MultilineInputHolder
                val moduleData = items[position] as MultilineModuleData
                val itemView = h.itemView
                val module = h.module
                module.data = ActivityBrowserBinding.bind(itemView)
                // Reuse the controller cached on the text field, or create and cache one
                val cached = module.data.eltTextField.getTag(R.id.tag_item_content_view) as? InputFieldController
                module.listener = cached
                if (cached == null) {
                    val context = itemView.context
                    val created = InputFieldController(context, module.data.eltTextField)
                    module.listener = created
                    module.data.eltTextField.setTag(R.id.tag_item_content_view, created)
                }
                val itemContentView = module.listener
                if (itemContentView != null) {
                    itemContentView.reset()
                    // The multi-line row uses a fixed input type instead of the resolver.
                    itemContentView.setInputType(9, 1)
                    val field = moduleData.data
                    itemContentView.setHint(field.getLabel(field.isRequired))
                    itemContentView.setEnabled(
                        !field.readOnly && field.config?.editable == true && field.enabled
                    )
                    val editText = itemContentView.editText
                    // The box shows at least four and at most six lines.
                    editText.minLines = 4
                    editText.maxLines = 6
                    editText.installTouchHandler()
                    val fieldType = field.config?.fieldType
                    // UserName ignores config.maxLength, takes its limit from AppUtils2 and also
                    // allows _ - & + @ and the period. Account and any other type apply a positive
                    // config maxLength.
                    if (fieldType == "Account") {
                        val maxLength = field.config?.maxLength
                        if (maxLength != null && maxLength > 0) {
                            itemContentView.setMaxLength(maxLength)
                        }
                    } else if (fieldType == "UserName") {
                        itemContentView.setAllowedChars("_-&+@.", true)
                        itemContentView.setMaxLength(AppUtils2.getUserNameMaxLength())
                    } else {
                        val maxLength = field.config?.maxLength
                        if (maxLength != null && maxLength > 0) {
                            itemContentView.setMaxLength(maxLength)
                        }
                    }
                    val config = field.config
                    if (config != null && config.hasMinLength) {
                        val minLength = config.minLength
                        if (minLength > 0) {
                            itemContentView.setLengthRange(minLength, config.maxLength)
                        }
                    }
                    itemContentView.actionHandler = InputActionHandler(0)
                    itemContentView.updateView()
                    if (field.config != null) {
                        itemContentView.setValidationRules(field.validations[0].rules)
                    }
                    if (field.config?.showInfoIcon == true) {
                        val icon = getStringResource(R.string.scm_icon_information)
                        val color = getThemeColor(itemContentView.context)
                        val size = TextDrawable.maxTextSize
                        itemContentView.setEndIconConfig(icon, ShowMessageClickListener(2, itemContentView, field), color, size)
                        itemContentView.inputLayout.setEndIconContentDescription(
                            LabelHelper.getLabel(R.string.ML_Msg_Information)
                        )
                    }
                    // Here the text and watcher come after all configuration, with the text still
                    // first so the stored value is not reported as an edit.
                    itemContentView.setText(field.response.value)
                    itemContentView.addTextWatcher(FieldTextWatcher(field, itemContentView, listener, 1))
                    if (field.config?.restrictInput == true) {
                        val context = itemView.context
                        FormValidator(context).attach(itemContentView.editText)
                    }
                }
            }
        }
    }

    /**
     * Values of type; matchesItemType and bindItem treat anything other than 0 or 1 as multi-line.
     */
    companion object {
        private const val TYPE_CHECKBOX = 0
        private const val TYPE_INPUT = 1
        private const val TYPE_MULTILINE = 2
    }
}
