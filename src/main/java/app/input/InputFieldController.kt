package app.input

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.billing2.PaymentClickListener
import app.cache.sync.LabelHelper
import app.error2.ErrorResult
import app.inputfilter.AllowedCharsFilter
import app.inputfilter.CharacterExclusionFilter
import app.inputfilter.DecimalRangeFilter
import app.inputfilter.MaxLengthFilter
import app.inputfilter.RangeFilter
import app.login.PasswordResetCallback
import app.ui.listeners2.InputLayoutTextWatcher
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.InputValidator
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isInvalidText
import app.ui.util.show
import app.ui2.IconPosition
import app.ui2.MaskingTransformation
import app.ui2.TextDrawable
import app.validation.rules.LengthRangeRule
import app.validation.rules.MinMaxLengthRule
import app.validation.rules.TypedValidationRule
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.material.textfield.TextInputEditText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.text_input_layout.SCMInputEditText
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.internal.Ref
import kotlin.math.max
import password.FieldValidation
import password.FormValidator

/**
 * Manages the behavior, state, and validation of a [TextInputEditText] paired with a [FontIconTextInputLayout].
 *
 * This class encapsulates logic for:
 * 1. **Input Types:** Handling different data types (Email, Password, Account number, User ID) via [applyConfigType].
 * 2. **Input Filtering:** Enforcing length limits, allowed characters, and input masks.
 * 3. **Validation:** Registering rules with [FieldValidation].
 * 4. **UI Interactions:** Managing specific actions like password visibility toggles or info icon clicks.
 */
class InputFieldController(val context: Context, view: View) {

    /**
     * The root layout container found within the view or passed directly.
     */
    @JvmField
    val inputLayout: FontIconTextInputLayout

    /**
     * Manages validation rules and error display logic.
     */
    val validationManager: FieldValidation

    /** The field's validation, as a form validator takes it. */
    val validation: FieldValidation get() = validationManager

    /**
     * The actual text input field.
     */
    val editText: TextInputEditText

    /**
     * Optional icon used for information tooltips.
     */
    private val infoIcon: IconTextView?

    /**
     * A list of all active [TextWatcher] instances attached to the [editText].
     * Used to ensure cleanup during [reset].
     */
    val textWatchers = ArrayList<TextWatcher>()

    // -- Filters & Masking Rules --

    var maxLength: MaxLengthFilter? = null
    private var allowedChars: AllowedCharsFilter? = null
    private var lengthRange: DecimalRangeFilter? = null
    var patternRule: RangeFilter? = null
    private var requiredRule: CharacterExclusionFilter? = null
    internal var textFilter: CharacterExclusionFilter?
        get() = requiredRule
        set(value) {
            requiredRule = value
            applyFilters()
        }
    /**
     * Created once in init and always appended last by applyFilters; reset never clears it, so it
     * stays active for the controller's lifetime.
     */
    private var notEmptyRule: CharacterExclusionFilter
    private var mask: MaskTextWatcher? = null

    // -- Helpers --

    /**
     * Watcher bound to the input layout; re-attached whenever validations are added.
     */
    private val validationWatcher: InputLayoutTextWatcher

    /**
     * Watcher installed when copy/paste is disabled.
     */
    private var clipboardGuard: BulkInputClearWatcher? = null

    // -- State --

    var focusListener: View.OnFocusChangeListener? = null
    /**
     * Read once by profile 3 and passed as showWithEmptyText; reset sets it back to false.
     */
    var passwordVisible: Boolean = false
    private var iconOn: TextDrawable? = null
    private var iconOff: TextDrawable? = null
    /**
     * Passed as isToggle for the initial icon; when true the off icon is shown.
     */
    private var endIconToggled: Boolean = false

    /** The text field itself. */
    val inputView: TextInputEditText
        get() = editText

    companion object {
        @JvmStatic
        fun setLengthRange(controller: InputFieldController, decimalLength: Int, numLength: Int) =
            controller.setLengthRange(decimalLength, numLength)
    }

    fun isEndIconToggled(): Boolean = endIconToggled

    fun setEndIconToggled(toggled: Boolean) {
        endIconToggled = toggled
    }

    init {
        // 1. Resolve Views
        // Check if the passed view IS the layout, otherwise find it.
        inputLayout = if (view is FontIconTextInputLayout) view else view.findViewById(R.id.scm_til)
        validationManager = FieldValidation(inputLayout)
        editText = view.findViewById(R.id.edNormalEditText)
        infoIcon = view.findViewById(R.id.txtInfoIconExternal)

        // 2. Set initial hint from the layout's ML key, if any
        if (view is BaseTextInputLayout && !TextUtils.isEmpty(view.mlKey)) {
            // The !! cannot fail here: TextUtils.isEmpty returns true for null, so mlKey is
            // non-null past the check.
            setHintText(AppUtils.getMessageByControlId(view.mlKey!!))
        }

        // 3. Offset the child IDs by the parent view's ID
        editText.id = editText.id + view.id
        // Runs after the lookups above, because the children are found by their layout IDs. The
        // offset gives children of parents with different IDs different IDs, e.g. child 100 under
        // parent 5 becomes 105 and under parent 6 becomes 106.
        inputLayout.id = inputLayout.id + view.id

        // 4. Create the validation watcher
        validationWatcher = InputLayoutTextWatcher(inputLayout, 1)

        // 5. Cross-link for retrieval in helper methods
        editText.setTag(R.id.tag_item_content_view, this)
        // Stored under a key, so the plain tag written by setTag does not overwrite it and code
        // holding either view can find this controller.
        inputLayout.setTag(R.id.tag_item_content_view, this)

        // 6. Basic Safety Rules
        notEmptyRule = CharacterExclusionFilter(1)
    }

    /** The text field, as the Java listeners read it. */
    @JvmField
    val mEditText: TextInputEditText = editText

    // -------------------------------------------------------------------------
    //  Data Accessors
    // -------------------------------------------------------------------------

    /**
     * Returns the raw text content.
     * If a mask is active, this extracts only the characters at the positions of '#' in the mask pattern.
     */
    fun getRawText(): String {
        // Example: mask "###-###" and text "123-4" give "1234". Characters past the mask length
        // are dropped, and empty text falls through to the plain text.
        val text = editText.text

        val currentMask = mask
        if (currentMask != null) {
            val raw = if (text != null && text.isNotEmpty()) {
                val result = StringBuilder()
                val length = text.length
                var index = 0
                // Only append characters that align with the mask placeholders
                currentMask.mask.forEach { placeholder ->
                    if (index < length && placeholder == '#') {
                        result.append(text[index])
                    }
                    // Counts mask positions, not copied characters, so literal positions skip
                    // their text character.
                    index++
                }
                result.toString()
            } else {
                null
            }
            if (raw != null) {
                return raw
            }
        }
        return text.toString()
    }

    /**
     * This sets the plain view tag on both views; the keyed controller tag from init is
     * unaffected.
     */
    fun setTag(value: Any?) {
        editText.tag = value
        inputLayout.tag = value
    }

    fun setTextValue(text: String) = applyText(text)

    fun setHint(hint: String) {
        inputLayout.hint = hint
    }

    fun setVisibility(visibility: Int) {
        inputLayout.visibility = visibility
    }

    fun setEnabled(enabled: Boolean) {
        inputLayout.isEnabled = enabled
    }

    /** The layout around the edit text, under the name form cells use. */
    val textInputLayout: FontIconTextInputLayout get() = inputLayout

    /** Shows [label] as the field's floating hint. */
    fun setLabel(label: String?) {
        inputLayout.hint = label
    }

    /** A read-only field keeps its text visible but takes no focus or typing. */
    fun setEditable(editable: Boolean) {
        editText.isFocusable = editable
        editText.isFocusableInTouchMode = editable
        editText.isCursorVisible = editable
        editText.isLongClickable = editable
    }

    /** Lets [chars] be typed alongside letters and digits. */
    fun allowSpecialCharacters(chars: String?, ignoreCase: Boolean = true) = setAllowedChars(chars, ignoreCase)

    /** Adds [watcher] to the edit text and remembers it with the field's other watchers. */
    fun addTextChangeListener(watcher: TextWatcher) {
        textWatchers.add(watcher)
        editText.addTextChangedListener(watcher)
    }

    // -------------------------------------------------------------------------
    //  Validation & Filtering
    // -------------------------------------------------------------------------

    /**
     * Adds specific validation rules and re-attaches the validation watcher.
     */
    fun addValidations(vararg rules: ErrorResult) {
        // Rules accumulate; only clearValidations removes them.
        rules.forEach { validationManager.addRule(it) }
        // Re-attach the watcher so it is registered only once
        editText.removeTextChangedListener(validationWatcher)
        editText.addTextChangedListener(validationWatcher)
    }

    fun setValidationRules(vararg rules: ErrorResult) = addValidations(*rules)

    fun setText(text: String) = applyText(text)

    fun setInputText(text: String) = applyText(text)

    fun getInputText(): String = getRawText()

    /**
     * Checks this field's rules now and shows the first error on its layout.
     */
    fun validate() = FormValidator(context).setFields(validationManager)

    /**
     * Overload accepting a list of error results.
     */
    /** The rules of a field's validation, as a list. */
    fun setValidationRules(rules: List<ErrorResult>) = setValidations(rules)

    fun setValidations(errorResults: List<ErrorResult>) {
        errorResults.forEach { validationManager.addRule(it) }
        editText.removeTextChangedListener(validationWatcher)
        editText.addTextChangedListener(validationWatcher)
    }

    fun clearValidations() {
        // Only the rules are dropped; the validation watcher stays attached.
        validationManager.rules.clear()
    }

    /**
     * Sets the maximum number of characters allowed.
     */
    fun setMaxLength(length: Int) {
        maxLength = MaxLengthFilter(length)
        applyFilters()
        // May widen the new limit to the active mask length, so the final limit can exceed the
        // argument.
        updateMaxLength()
    }

    /**
     * Enforces that only specific characters can be typed.
     */
    fun setAllowedChars(chars: String?, ignoreCase: Boolean = true, block: Boolean = false) {
        allowedChars = AllowedCharsFilter(chars ?: "", ignoreCase, block)
        applyFilters()
    }

    /**
     * Configures the decimal range filter with an unbounded maximum value.
     */
    fun setLengthRange(decimalLength: Int, numLength: Int) {
        // Double.MAX_VALUE leaves the value bound open; only the two length arguments restrict
        // input.
        lengthRange = DecimalRangeFilter(decimalLength, numLength, Double.MAX_VALUE)
        applyFilters()
    }

    /**
     * Refreshes the current list of active Input Filters on the [editText].
     */
    fun applyFilters() {
        // InputFilters run in array order, each receiving the previous one's output; unset filters
        // are skipped, and notEmptyRule is always present and last.
        val list = ArrayList<InputFilter>()
        maxLength?.let { list.add(it) }
        lengthRange?.let { list.add(it) }
        allowedChars?.let { list.add(it) }
        patternRule?.let { list.add(it) }
        requiredRule?.let { list.add(it) }
        list.add(notEmptyRule)

        editText.filters = list.toTypedArray()
    }

    // -------------------------------------------------------------------------
    //  Configuration Logic
    // -------------------------------------------------------------------------

    /**
     * Applies a standard configuration profile (e.g., EMAIL, PASSWORD, ACCOUNT NUMBER).
     * The type is a one-based profile index.
     */
    fun applyConfigType(type: Int) {
        var isVisible = passwordVisible

        // Profiles are one-based: 1 is email, 5 is account number and 7 is user ID. Profile 6 and
        // values outside 1 to 7 match no branch and change nothing.
        when (type - 1) {
            // Email
            0 -> {
                setValidations(AppUtils.getEmailValidators())
                // Code 2 picks the email text class; an IME option of 1 keeps the current
                // imeOptions.
                setInputType(2, 1)
                setAllowedChars("_@.+-%")
            }

            // Password
            1 -> {
                // Code 5 selects password text and installs MaskingTransformation.
                setInputType(5, 6)
                addValidations(TypedValidationRule(4, "Please enter Password."))
                // showWithEmptyText keeps its default of false, so no eye icon appears while the
                // field is empty.
                setPasswordToggle(
                    AppUtils.getStringResource(R.string.scm_eye_icon_on),
                    AppUtils2.getTextColorSecondary(context), AppUtils.getStringResource(R.string.scm_eye_icon_off),
                    AppUtils2.getTextColorSecondary(context),
                    UiHelper.getDimensionPixels(R.dimen.textSize_22sp)
                )
            }

            // New Password
            2 -> {
                setInputType(5, 6)
                addValidations(
                    TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_CHANGEPWDPOPUP_NEWPWD)),
                    InputValidator(LabelHelper.getResourceLabel(R.string.ML_Password_desired_requirements), 0)
                )
                // The value of passwordVisible read at the start of this call is passed as
                // showWithEmptyText.
                setPasswordToggle(
                    AppUtils.getStringResource(R.string.scm_eye_icon_on),
                    AppUtils2.getTextColorSecondary(context), AppUtils.getStringResource(R.string.scm_eye_icon_off),
                    AppUtils2.getTextColorSecondary(context),
                    UiHelper.getDimensionPixels(R.dimen.textSize_22sp),
                    isVisible
                )
                setAllowedChars("@#$%&*!_-&+")
            }

            // Confirm Password
            3 -> {
                // This profile adds no visibility toggle.
                setInputType(5, 6)
                addValidations(
                    TypedValidationRule(4, AppUtils.getResourceText(R.string.ML_CHANGEPWDPOPUP_CONFIRMPWD))
                )
            }

            // Account Number
            4 -> {
                // Code 3 keeps the default number class in setInputType.
                setInputType(3, 1)
                setValidations(
                    k3_2.m(
                        TypedValidationRule(true, LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Account_Number), 4),
                        MinMaxLengthRule(
                            AppUtils2.getAccountMinLength(),
                            AppUtils2.getAccountMaxLength(),
                            LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Valid_Account_Number),
                            "############",
                            true
                        )
                    )
                )
                // Enforce mask and length
                setMaxLength(AppUtils2.getAccountMaxLength())
                // setMask widens the length limit to at least the 12-character mask; e.g. a
                // maximum of 10 becomes 12.
                setMask("############")
            }

            // User ID
            6 -> {
                // No setInputType call here, so the current input type and IME options stay as
                // they are.
                setValidations(
                    k3_2.m(
                        TypedValidationRule(true, LabelHelper.getResourceLabel(R.string.ML_CustomerRegistration_Msg_UserId), 4),
                        LengthRangeRule(
                            AppUtils2.getUserIdMinLength(),
                            AppUtils2.getUserIdMaxLength(),
                            "Please enter a valid username: Minimum ${AppUtils2.getUserIdMinLength()} characters and No Space is allowed.",
                            true,
                            0
                        )
                    )
                )
                setAllowedChars("_-&+@.", true)
                // This text is set directly and is not run through the label lookup used for other
                // messages.
                inputLayout.helperText = "Allowed special characters _-& and +"
                inputLayout.isHelperTextEnabled = true
                inputLayout.setHelperTextColor(ColorStateList.valueOf(AppUtils2.getTextColorPrimary(inputLayout.context)))
            }
        }
    }

    // -------------------------------------------------------------------------
    //  State & View Helpers
    // -------------------------------------------------------------------------

    /**
     * Resets the widget to its initial state. Clears text, validations, masks, and listeners.
     */
    fun reset() {
        // Clear filters
        maxLength = null
        lengthRange = null
        allowedChars = null
        patternRule = null
        requiredRule = null
        // notEmptyRule is not cleared, so after this the filter array holds only that filter.
        applyFilters()

        // Remove listeners
        textWatchers.forEach { editText.removeTextChangedListener(it) }
        // Only watchers added through addTextWatcher are tracked here; the mask and the clipboard
        // guard are removed separately below.
        textWatchers.clear()

        // Code 1 falls to plain text; the IME option of 1 leaves imeOptions alone, which is then
        // set to 0 below.
        setInputType(1, 1)
        clearValidations()

        infoIcon?.hide()
        infoIcon?.setOnClickListener(null)
        inputLayout.endIconDrawable = null

        // Remove mask
        mask?.let {
            editText.removeTextChangedListener(it)
            // With no mask, getRawText returns the full text.
            mask = null
        }

        // Remove clipboard guard
        clipboardGuard?.let { editText.removeTextChangedListener(it) }

        // Reset UI attributes
        if (editText.transformationMethod is MaskingTransformation ||
            editText.transformationMethod is HideReturnsTransformationMethod
        ) {
            // Other transformation methods are left in place.
            editText.transformationMethod = null
        }

        editText.isSingleLine = true
        editText.imeOptions = 0

        if (focusListener != null) {
            focusListener = null
            editText.onFocusChangeListener = null
        }

        // The mask is already removed, so clearing the text below is not reformatted.
        setEnabled(true)
        setTag(null)
        setHintText("")
        applyText("")
        passwordVisible = false
    }

    /**
     * Configures a specific action for the trailing icon.
     */
    fun setEndIconConfig(name: String?, listener: View.OnClickListener?, @ColorInt color: Int, fontSize: Int) {
        val size = fontSize
        inputLayout.setEndFontIcon(size, name)
        inputLayout.setEndIconSCMFontColor(color)
        inputLayout.setEndIconOnClickListener(listener)
    }

    // -------------------------------------------------------------------------
    //  Security & Masking
    // -------------------------------------------------------------------------

    /**
     * Applies an input format mask in which '#' marks the positions of user characters.
     */
    fun setMask(pattern: String) {
        // An invalid pattern leaves any existing mask unchanged.
        if (pattern.isInvalidText()) return
        // An existing watcher gets the new pattern in place, so only one MaskTextWatcher is ever
        // attached.
        mask?.mask = pattern
        if (mask == null) {
            mask = MaskTextWatcher(editText, pattern).also { editText.addTextChangedListener(it) }
        }
        updateMaxLength()
    }

    /**
     * Disables copy/paste actions and installs a guard text watcher.
     */
    fun disableCopyPaste() {
        if (editText is SCMInputEditText) editText.suggestionEnabled = false

        // Block the text selection action mode
        editText.customSelectionActionModeCallback = EmptyActionModeCallback()
        if (editText is SCMInputEditText) editText.iscopypasteEnable = false
        editText.isLongClickable = false

        // Install Clipboard Guard
        if (clipboardGuard == null) {
            clipboardGuard = BulkInputClearWatcher()
        }
        // Removing first prevents a second copy of the guard on repeated calls; reset detaches it
        // but keeps the instance for reuse.
        editText.removeTextChangedListener(clipboardGuard)
        editText.addTextChangedListener(clipboardGuard)
    }

    /**
     * Strictly disables the input field (Read-Only).
     */
    fun disableInput() {
        // Skipped in the layout editor preview and for other EditText types.
        if (editText is SCMInputEditText && !editText.isInEditMode) {
            editText.isCursorVisible = false
            editText.isLongClickable = false
            editText.isClickable = false
            editText.isFocusable = false
            editText.isSelected = false
            // Without a key listener the field accepts no typed input.
            editText.keyListener = null
        }
    }

    // -------------------------------------------------------------------------
    //  Input Setup
    // -------------------------------------------------------------------------

    /**
     * Sets the keyboard input type from a profile code; an [imeOption] of 1 keeps the current IME options.
     */
    fun setInputType(inputType: Int, imeOption: Int) {
        // Codes 3 and 6 keep this number class.
        var androidInputType: Int = InputType.TYPE_CLASS_NUMBER

        when (inputType) {
            2 -> {
                setAllowedChars("_@.+-%")
                androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            3, 6 -> {}
            4 -> androidInputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            5 -> androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            7 -> androidInputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
            9 -> androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            15 -> {
                setAllowedChars("._@$()-;:,/?abcdefghijklmnopqrstuvwxyz1234567890 ")
                androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
            }
            10 -> androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
            11 -> androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            12 -> androidInputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
            13 -> {
                setAllowedChars("abcdefghijklmnopqrstuvwxyz1234567890")
                androidInputType = InputType.TYPE_CLASS_TEXT
            }
            14 -> {
                setAllowedChars("/-")
                androidInputType = InputType.TYPE_CLASS_TEXT
            }
            else -> androidInputType = InputType.TYPE_CLASS_TEXT
        }

        // Apply changes
        editText.inputType = androidInputType

        // Codes 5 and 7 hide the typed characters.
        if (inputType == 5 || inputType == 7) {
            editText.transformationMethod = MaskingTransformation()
        }

        if (inputType == 9) {
            editText.isSingleLine = false
            // Multi-line input overrides the imeOption argument so Enter inserts a newline.
            editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        } else {
            // 1 means keep the current imeOptions.
            if (imeOption != 1) {
                editText.imeOptions = imeOption
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Extras & Icons
    // -------------------------------------------------------------------------

    fun setClickListener(listener: View.OnClickListener?) {
        // A null listener leaves the current click listener and foreground unchanged.
        if (listener == null) return

        val ctx = context
        editText.apply {
            setOnClickListener(listener)

            // Standard ripple effect
            val outValue = TypedValue()
            ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            foreground = ctx.getDrawable(outValue.resourceId)

            // Custom ripple override
            foreground = ctx.getDrawable(R.drawable.ex_text_vieiw_ripple)
        }
    }

    /**
     * Shows [iconText] as a font icon on the side [iconPosition] names; the listener applies to the
     * end icon.
     */
    fun setEndIcon(
        iconText: String?, listener: View.OnClickListener? = null,
        @ColorInt color: Int = AppUtils2.resolveThemeColor(context, R.attr.endIconFontResColor),
        size: Int = TextDrawable.maxTextSize, iconColor: Int = color,
        iconPosition: IconPosition = IconPosition.END, textSize: Int = size
    ) {
        if (iconPosition == IconPosition.START) {
            inputLayout.startFontIconDrawable = TextDrawable(context, iconText, ResourcesCompat.getFont(context, R.font.scmfonts_10), iconColor)
                .apply { setSize(textSize) }
            inputLayout.startIconDrawable = inputLayout.startFontIconDrawable
            return
        }
        setEndIconConfig(iconText, listener, iconColor, textSize)
    }

    /**
     * Shows [text] in the field while it is empty.
     */
    fun setPlaceholder(text: String?) {
        inputLayout.placeholderText = text
    }

    fun setEndIconClickListener(listener: View.OnClickListener?) {
        inputLayout.setEndIconOnClickListener(listener)
    }

    fun setEndIconAction(iconName: String, listener: PaymentClickListener? = null,
                     @ColorInt color: Int = AppUtils2.resolveThemeColor(context, R.attr.endIconFontResColor),
                     fontSize: Int = TextDrawable.DEFAULT_TEXT_SIZE) {
        setEndIconConfig(iconName, listener, color, fontSize)
    }

    /**
     * Shows the information icon and attaches a listener.
     */
    fun setInfoIcon(listener: View.OnClickListener?, @StringRes iconText: Int = R.string.scm_icon_information) {
        infoIcon?.show()
        infoIcon?.setText(iconText)
        infoIcon?.setOnClickListener(listener)
    }

    /**
     * Sets the text through the input layout.
     */
    infix fun applyText(value: String) {
        inputLayout.setText(value)
    }

    /**
     * Sets the hint string directly.
     */
    fun setHintText(itemHint: CharSequence) {
        inputLayout.hint = itemHint
    }

    /**
     * Sets the hint string from a resource ID.
     */
    fun setHintResource(@StringRes itemResId: Int) {
        val s = context.getString(itemResId)
        setHintText(AppUtils.getMessageByControlId(s))
    }

    fun setHintValue(hint: String) {
        inputLayout.hint = hint
    }

    fun setTitle(title: String) = setHintValue(title)

    fun setTitleRes(@StringRes titleResId: Int) = setHintResource(titleResId)

    fun setInputMode(inputType: Int, imeOption: Int) = setInputType(inputType, imeOption)

    /**
     * Configures a password visibility toggle icon.
     */
    fun setPasswordToggle(
        textIconOn: String, color: Int, textIconOff: String, colorOff: Int, fontSize: Int = TextDrawable.DEFAULT_TEXT_SIZE,
        showWithEmptyText: Boolean = false, resetCallback: PasswordResetCallback? = null
    ) {
        // Initialize icon drawables
        val ctx = context
        // The !! throws if the font cannot be loaded.
        iconOff = TextDrawable(ctx, textIconOff, ResourcesCompat.getFont(ctx, R.font.scmfonts_10)!!, colorOff).apply { setSize(fontSize) }
        iconOn = TextDrawable(ctx, textIconOn, ResourcesCompat.getFont(ctx, R.font.scmfonts_10)!!, color).apply { setSize(fontSize) }

        // Setup watchers
        val prevText = Ref.ObjectRef<String>()
        // Starts empty and is shared with the watcher, which compares later text against it.
        prevText.element = ""
        addTextWatcher(PasswordTextWatcher(prevText, this, this, resetCallback))

        // Initial State
        val start = editText.text.toString()
        // Sets the icon for any text already present, before the user types.
        updateEndIcon(this, start, endIconToggled, showWithEmptyText, resetCallback)
    }

    /**
     * Adds a text watcher to the input and tracks it in the [textWatchers] list.
     */
    fun addTextWatcher(watcher: TextWatcher) {
        // Adding the same watcher twice would run it twice per change, so duplicates are ignored.
        if (!textWatchers.contains(watcher)) {
            textWatchers.add(watcher)
            editText.addTextChangedListener(watcher)
        }
    }

    /**
     * Updates the icon drawable based on the current state.
     */
    fun updateEndIcon(
        inputFieldController: InputFieldController,
        text: String,
        isToggle: Boolean,
        showWithEmptyText: Boolean,
        resetCallback: PasswordResetCallback?
    ) {
        // Calculate visibility logic
        val icon: TextDrawable? = if (TextUtils.isEmpty(text) && !showWithEmptyText) {
            // Empty text hides the icon unless showWithEmptyText is set; otherwise toggled shows
            // iconOff and untoggled shows iconOn.
            null
        } else if (TextUtils.isEmpty(text) && showWithEmptyText) {
            if (isToggle) iconOff else iconOn
        } else {
            if (isToggle) iconOff else iconOn
        }

        inputFieldController.inputLayout.endIconDrawable = icon

        // Ensure listener is attached
        val clickListener = PasswordToggleClickListener(text, inputFieldController, this, showWithEmptyText, resetCallback)
        // A new listener is built on every call, capturing the current text.
        inputLayout.setEndIconOnClickListener(clickListener)
    }

    /**
     * Recalculates the max length filter, taking into account the length of the active mask.
     */
    fun updateMaxLength() {
        // Only when both a limit and a mask exist; the limit never shrinks. Example: limit 10 and
        // mask "############" give 12, while limit 16 stays 16.
        maxLength?.let { currentFilter ->
            mask?.let { activeMask ->
                val newMax = max(currentFilter.maxLength, activeMask.mask.length)
                maxLength = MaxLengthFilter(newMax)
                applyFilters()
            }
        }
    }

    /**
     * The trailing icon drawn from a font glyph, in the given colour and size, with no click of
     * its own.
     */
    @JvmName("setEndIconStyled")
    fun setEndIconAction(iconName: String, @ColorInt iconColor: Int, iconStyle: Int = TextDrawable.DEFAULT_TEXT_SIZE) =
        setEndIconConfig(iconName, null, iconColor, iconStyle)

    @JvmName("setEndIconColored")
    fun setEndIconAction(iconName: String, @ColorInt iconColor: Int) =
        setEndIconAction(iconName, null, iconColor)

    /** Runs [onChange] after every edit of the text. */
    fun addTextWatcher(onChange: () -> Unit) = addTextWatcher(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onChange()
    })

    fun setEndIconActionFull(text: String, @ColorInt textColor: Int, iconStyle: Int) =
        setEndIconConfig(text, null, textColor, iconStyle)

    /**
     * Shows a picked option's title as the field text.
     */
    fun setSelectedValue(value: String) = applyText(value)

    fun getText(): String = editText.text.toString()

    /** Keyboard action handler put on the text field by [updateView]. */
    var actionHandler: android.widget.TextView.OnEditorActionListener? = null

    /** Applies the current [actionHandler] to the text field. */
    fun updateView() {
        editText.setOnEditorActionListener(actionHandler)
    }

    /** The text field, as the view a form validator attaches to. */
    val fieldView: android.view.View
        get() = editText

    /** Empties the field's text. */
    fun clear() {
        editText.setText("")
    }

    /** Removes every tracked text watcher and the click listener from the field. */
    fun resetListeners() {
        textWatchers.forEach { editText.removeTextChangedListener(it) }
        textWatchers.clear()
        editText.setOnClickListener(null)
    }

    /** Sets the minimum and maximum number of visible lines. */
    fun setLineCount(minLines: Int, maxLines: Int) {
        editText.minLines = minLines
        editText.maxLines = maxLines
    }

    /** Adds a change watcher, tracked like [addTextWatcher]. */
    fun addChangeListener(watcher: TextWatcher) = addTextWatcher(watcher)

    /** Makes the whole field a click target, as picker fields use it. */
    fun setOnFieldClickListener(listener: View.OnClickListener?) = setClickListener(listener)

    /** Shows a preset value as the field text. */
    fun setValue(value: String) = applyText(value)
}
