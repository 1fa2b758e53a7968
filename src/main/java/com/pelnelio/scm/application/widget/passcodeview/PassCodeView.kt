/*
 * Builds a passcode entry widget from a row of digit boxes and one EditText that actually takes
 * the keystrokes. The EditText is transparent, shows no cursor, is capped at digitCount characters
 * and accepts only digits; updateDigits copies its text into the boxes, either as typed or as the
 * mask character. The first digitCount children are the boxes and the child at index digitCount is
 * the EditText, an order that updateDigits and onLayout depend on. Touches and requestEditFocus
 * move focus to the EditText and show the keyboard, and the typed text is kept across state saving
 * through AutoSizeSavedState. In the layout editor only one sample box is built.
 */
package com.pelnelio.scm.application.widget.passcodeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.pelnelio.intellismart.mgvcl.R

import app.listener.TaggedTextWatcher
import app.drawable.DrawableBuilder
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import app.ui.util.logD
import app.ui.util.showKeyboard
import ui.autosize.AutoSizeSavedState
import ui.autosize.AutoSizeTextView
import ui.autosize.PassCodeChangeListener
import ui.autosize.PassCodeEnteredListener

class PassCodeView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs, DEFAULT_INDEX) {
    var digitCount: Int = 4
    private var maskChar: String = "*"
    private var textColor: Int = Color.BLACK
    var passCodeEnteredListener: PassCodeEnteredListener? = null
    /**
     * The setter at once reports the current text to a newly set listener, so it reads editText
     * and expects the view to be built outside edit mode.
     */
    var passCodeChangeListener: PassCodeChangeListener? = null
        set(value) {
            field = value
            field?.let {
                val passCode = editText.text.toString()
                val cursorIndex = editText.text.length
                it.onPassCodeChanged(passCode)
            }
        }
    private var backgroundColor: Int = Color.GRAY
    private var inputType: Int = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    private var textSize: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, resources.displayMetrics)
    private var strokeWidth: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
    private var digitSpacing: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
    private var digitWidth: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()
    private var digitPadding: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
    private var maskInput: Boolean = false
    /**
     * Always derived from digitWidth (1.285 times it), both in init and again in onMeasure when
     * the boxes shrink.
     */
    private var digitHeight: Int = 0

    /**
     * Only assigned outside edit mode, which is why requestEditFocus checks isInitialized first.
     */
    lateinit var editText: EditText

    init {
        backgroundColor = Color.parseColor("#F0F2F4")
        textColor = AppUtils2.getColor(R.color.textColorBlack2)
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PassCodeView)
                .apply {
                    digitCount = getInt(2, 4)
                    maskInput = getBoolean(9, false)
                    val maskCharVal = getString(10)
                    if (maskCharVal.isValidText()) {
                        // Only the first character is kept, so "ab" gives the mask "a".
                        maskChar = maskCharVal!!.substring(0, 1)
                    }
                    digitWidth = getDimension(7, digitWidth.toFloat()).toInt()
                    strokeWidth = getDimension(1, strokeWidth.toFloat()).toInt()
                    digitSpacing = getDimension(5, digitSpacing.toFloat()).toInt()
                    digitPadding = getDimension(3, digitPadding.toFloat()).toInt()
                    textSize = getDimension(4, textSize)
                    backgroundColor = getColor(0, backgroundColor)
                    textColor = getColor(6, textColor)
                    inputType = getInt(8, inputType)
                    recycle()
                }
        }
        // With the default 56dp at density 2, digitWidth is 112px and digitHeight is (1.285 *
        // 112).toInt() = 143.
        digitHeight = (1.285 * digitWidth).toInt()
        if (!isInEditMode) {

            // ViewGroup skips onDraw by default; this turns drawing back on.
            setWillNotDraw(false)

            for (i in 0 until digitCount) {
                val textView = AutoSizeTextView(context).apply {
                    tag = i
                    elevation = digitPadding.toFloat()
                }
                // These params size the box, but its final position and height are set in
                // onLayout.
                val params = LayoutParams(digitWidth, digitHeight + paddingTop + paddingBottom + (digitPadding * 2))
                textView.background = DrawableBuilder().apply {
                    this.properties.shape = GradientDrawable.RECTANGLE
                    properties.strokeWidth = strokeWidth
                    this.properties.solidColor = backgroundColor
                }.build()
                textView.setTextColor(textColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textView.gravity = Gravity.CENTER
                addView(textView, params)
            }

            editText = EditText(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(Color.TRANSPARENT)
                isCursorVisible = false
                // Caps typing at digitCount; setText truncates programmatic text to the same
                // limit.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(digitCount))
                setInputType(this@PassCodeView.inputType)
                setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
                // Restricts accepted characters to digits whatever inputType the attributes
                // supply.
                keyListener = DigitsKeyListener.getInstance("1234567890")
                imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
                // Focus changes of the EditText are forwarded to the listener stored by the
                // overridden setOnFocusChangeListener, with the EditText as the view.
                onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                    focusChangeListener?.onFocusChange(this, hasFocus)
                }
                addTextChangedListener(TaggedTextWatcher(this@PassCodeView, 2))
            }

            // Added after the boxes so it sits at child index digitCount.
            addView(editText)

            invalidate()
        } else {
            val textView = AutoSizeTextView(context).apply {
                elevation = digitPadding.toFloat()
            }
            val params = LayoutParams(
                digitWidth,
                digitHeight + paddingTop + paddingBottom + (digitPadding * 2)
            )
            textView.background = DrawableBuilder().apply {
                this.properties.shape = GradientDrawable.RECTANGLE
                properties.strokeWidth = strokeWidth
                this.properties.solidColor = backgroundColor
            }.build()
            textView.setTextColor(textColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            textView.gravity = Gravity.CENTER
            textView.text = maskChar
            addView(textView, params)

            val inEditModeWidth = digitWidth + paddingStart + paddingEnd + (digitPadding * 2)
            val inEditModeHeight = digitHeight + paddingTop + paddingBottom + (digitPadding * 2)
            setMeasuredDimension(inEditModeWidth, inEditModeHeight)
        }
    }

    fun clearText() {
        editText.setText("")
        updateDigits()
    }

    /**
     * Boxes at or past the text length are blanked; for "12" with four digits and no mask they
     * show "1", "2", "", "".
     */
    fun updateDigits() {
        val currentLength = editText.text.length
        val passCode = editText.text.toString()
        for (i in 0 until digitCount) {
            val textView: View = getChildAt(i)
            if (textView is TextView) {
                val text = when {
                    i < currentLength -> if (maskInput) maskChar else passCode.toCharArray()[i].toString()
                    else -> ""
                }
                textView.text = text
                // onLayout sets the gravity back to CENTER on its next pass.
                textView.gravity = Gravity.NO_GRAVITY
            }
        }
    }

    fun requestEditFocus() {
        if (::editText.isInitialized) {
            editText.requestFocus()
            editText.showKeyboard(editText.context)
        }
    }

    private var focusChangeListener: OnFocusChangeListener? = null
    /**
     * The listener is stored, not attached to this group, so only the EditText's focus changes
     * reach it.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        focusChangeListener = listener
    }

    override fun getOnFocusChangeListener(): OnFocusChangeListener? {
        return focusChangeListener
    }

    fun getText(): Editable = editText.text

    /**
     * Longer input is cut to digitCount characters, e.g. "123456" becomes "1234" with four digits.
     */
    fun setText(text: CharSequence) {
        val length = text.length
        val charSequence = if (length <= digitCount) {
            text
        } else {
            text.subSequence(0, digitCount)
        }
        editText.setText(charSequence)
        updateDigits()
    }

    /**
     * Boxes are placed left to right; with no padding, digitWidth 112, digitSpacing 32 and
     * digitPadding 8, box 2 spans left 0+224+64+8 = 296 to right 408.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (index in 0 until digitCount) {
            // Skips missing children, as in edit mode where only one box exists.
            val textView = getChildAt(index) ?: continue
            var lastItemPadding = 0
            if (index > 0) {
                lastItemPadding = (digitSpacing * index)
            }
            textView.layout(
                paddingStart + (digitWidth * index) + lastItemPadding + digitPadding,
                paddingTop + (digitPadding / 2),
                paddingStart + (digitWidth * index) + digitWidth + lastItemPadding + digitPadding,
                paddingTop + digitPadding / 2 + digitHeight
            )
            if (textView is TextView) textView.gravity = Gravity.CENTER
        }
        // The EditText gets a strip one pixel wide at the left edge, full height.
        getChildAt(digitCount)?.layout(0, 0, 1, measuredHeight)
    }

    /**
     * The measure specs are not used; width comes from the digit sizes and from the parent's
     * measured width less this view's margins and the parent's padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Four digits with spacing 32, digitPadding 8 and no padding give fixedWidth 96 + 16 = 112
        // and a full width of 112 + 4 * 112 = 560.
        val fixedWidth = paddingStart + paddingEnd + ((digitCount - 1) * digitSpacing) + (digitPadding * 2)
        var width = fixedWidth + (digitWidth * digitCount)

        val parentWdt: View? = parent as? View
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
        val availableWidth = ((parent as? View)?.measuredWidth ?: 0) - (marginParams?.leftMargin ?: 0) -
            (marginParams?.rightMargin ?: 0) - (parentWdt?.paddingStart ?: 0) - (parentWdt?.paddingEnd ?: 0)
        logD("Dimension", "Available Width:${(parent as? View)?.measuredWidth}, Required Width: $width")
        // Shrink the digit boxes so that the view fits the width the parent offers
        if (availableWidth in 1 until width) {
            // With 500px available, digitWidth becomes (500 - 112) / 4 = 97 and digitHeight 124;
            // the smaller width stays in the field for later passes. An availableWidth of zero or
            // less, such as before the parent is measured, leaves the sizes unchanged.
            digitWidth = (availableWidth - fixedWidth) / digitCount
            digitHeight = (1.285 * digitWidth).toInt()
            width = availableWidth
        }

        var height = paddingTop + paddingBottom + digitHeight
        height += (digitPadding * 2)

        setMeasuredDimension(width, height)
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Cast Parcelable to SavedState
        val savedState = parcelable as? AutoSizeSavedState
        // Call super class
        super.onRestoreInstanceState(parcelable)
        // Set data from SavedState
        editText.setText(savedState?.text ?: "")
        // Puts the cursor after the restored text; a missing or other state type restores an empty
        // passcode.
        editText.setSelection(editText.text.length)

    }

    override fun onSaveInstanceState(): Parcelable {
        // Call super class
        val parcelable = super.onSaveInstanceState()
        // Create SavedState
        val savedState = AutoSizeSavedState(parcelable!!)
        // Add data
        savedState.text = ""
        // Only the entered text is stored beyond the superclass state, which is asserted non-null.
        savedState.text = editText.text.toString()

        return savedState

    }

    /**
     * Every touch event is consumed; only ACTION_DOWN moves focus and shows the keyboard.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            editText.requestFocus()
            editText.showKeyboard(context)
        }
        return true
    }

    companion object {
        /**
         * Passed as defStyleAttr to ViewGroup; zero means no theme attribute supplies default
         * styling.
         */
        const val DEFAULT_INDEX = 0
    }
}
