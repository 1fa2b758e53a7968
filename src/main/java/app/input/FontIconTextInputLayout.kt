/*
 * Base text-input layout that reads its look from the fontIconTextInputLayout styleable when
 * constructed: icon colour, hint and text colours, a localized hint key and an optional icon-font
 * glyph for the end icon. Setup runs only outside the layout editor, moves the layout's padding
 * onto the child edit text and recycles the typed array after the last read. Icons set by resource
 * id get 48dp bounds. Every end-icon assignment passes through the Drawable override, which
 * switches the end icon mode to custom or none. Font-glyph icons are kept as TextDrawable fields
 * so their colour can be changed later, and the hint colour is forced into the layout's private
 * colour fields through reflection.
 */
package app.input

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputLayout
import com.pelnelio.intellismart.mgvcl.R

import app.ui2.TextDrawable
import app.ui.util.UiHelper
import styles.ViewStyleables

import kotlin.math.max

/**
 * Subclasses supply inputView, and the layout uses the scmInputTextStyle theme attribute as its
 * default style.
 */
abstract class FontIconTextInputLayout(context: Context, attrs: AttributeSet?) :
    TextInputLayout(context, attrs, R.attr.scmInputTextStyle) {

    /**
     * Kept from construction; stays null in the layout editor because it is only set outside edit
     * mode.
     */
    var attrs: AttributeSet? = null
    /**
     * Only set outside edit mode, so it is null in the layout editor.
     */
    var defStyle: Int? = null
    /**
     * Colour given to glyph icons made by setEndFontIcon; it falls back to the theme colour from
     * UiHelper when the attribute is unset.
     */
    private var iconColor = 0
    var endFontIconDrawable: TextDrawable? = null
    var startFontIconDrawable: TextDrawable? = null

    init {
        // isInEditMode is true in the layout preview, where styled attributes, the theme colour
        // and fonts are all skipped.
        if (!isInEditMode) {
            this.attrs = attrs
            defStyle = R.attr.scmInputTextStyle
            // Values come from attrs first, then from the style the theme attribute points to, or
            // from ScmInputTextStyle if the theme does not set it.
            val a = this.context.obtainStyledAttributes(
                attrs, ViewStyleables.fontIconTextInputLayout, R.attr.scmInputTextStyle,
                R.style.ScmInputTextStyle
            )
            // index 12: colour of the font icon
            iconColor = a.getColor(
                12,
                Color.parseColor(UiHelper.getThemeColor())
            )
            setHintTextColor(a)
            setTextColor(a)
            setHintText(a)
            if(editText != null){
                // Each side of the edit text takes the larger of the layout's and its own padding
                // before the layout's is cleared. For example, layout left 16 and edit text left 8
                // give edit text left 16 and layout left 0.
                editText!!.setPadding(max(paddingLeft,editText!!.paddingLeft),max(paddingTop,editText!!.paddingTop),max(paddingRight,editText!!.paddingRight),max(paddingBottom,editText!!.paddingBottom))
            }
            setPadding(0, 0, 0, 0)
            // index 11: glyph shown as the end icon
            val iconfont = a.getString(
                11
            )
            // A missing or empty glyph leaves the end icon as it is.
            if (!TextUtils.isEmpty(iconfont)) {
                setEndFontIcon(TextDrawable.maxTextSize, iconfont.orEmpty())
            }
            // Every read above must come before recycle, because the typed array cannot be used
            // after it.
            a.recycle()
        }
    }

    private fun setHintText(a: TypedArray) {
        // Index 10 holds the hint's localization key; a null key is still handed to setMLKey.
        setMLKey(a.getString(10))
    }

    private fun setHintTextColor(a: TypedArray) {
        // Index 4 is the hint colour, gray when unset.
        val typedColor = a.getColor(
            4,
            Color.GRAY
        )
        setHintTextColor(typedColor)
    }

    private fun setTextColor(a: TypedArray) {
        // Index 3 is the input text colour, gray when unset; it reaches only an edit text that
        // already exists.
        val textColor = a.getColor(
            3,
            Color.GRAY
        )
        setTextColor(textColor)
    }

    override fun setEndIconDrawable(resId: Int) {
        // 0 is the null resource id, so the call leaves the icon unchanged.
        if (resId == 0) return
        var drawable = ContextCompat.getDrawable(context, resId)

        // Scaled to a 48dp square
        val mDrawable = ScaleDrawable(drawable, Gravity.NO_GRAVITY,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt().toFloat(), TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt().toFloat()
        )
        drawable = mDrawable.drawable
        // Bounds are 48dp converted to whole pixels; for example, 96 by 96 at density 2.0 and 144
        // by 144 at density 3.0.
        drawable?.setBounds(
            0,
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt()
        )
        drawable?.invalidateSelf()

        // This assignment goes through the Drawable overload below, which also switches the end
        // icon mode to custom.
        endIconDrawable = drawable
    }

    override fun setStartIconDrawable(resId: Int) {
        if (resId == 0) return
        var drawable = ContextCompat.getDrawable(context, resId)

        // Scaled to a 48dp square
        val mDrawable = ScaleDrawable(drawable, Gravity.NO_GRAVITY,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt().toFloat(), TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt().toFloat()
        )
        drawable = mDrawable.drawable
        drawable?.setBounds(
            0,
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                context.resources.displayMetrics
            ).toInt()
        )
        drawable?.invalidateSelf()
        // Unlike the end icon, the start icon goes straight to the library setter with no mode
        // change.
        startIconDrawable = drawable
    }

    abstract val inputView: View
    /**
     * Null when no edit text is attached.
     */
    val text: CharSequence?
        get() {
            return editText?.text
        }

    /**
     * Both overloads end here, so a subclass that overrides this one also changes the resource-id
     * path.
     */
    open fun setMLKey(mlkey: String?) {
        UiHelper.setLocalizedText(this, mlkey)
    }

    open fun setMLKey(mlkeyResourceId: Int) {
        val mlkey = context.getString(mlkeyResourceId)
        setMLKey(mlkey)
    }

    /**
     * Both setText overloads do nothing without an edit text.
     */
    fun setText(resId: Int) {
        editText?.setText(resId)
    }

    fun setText(text: CharSequence?) {
        editText?.setText(text)
    }

    fun setHintTextColor(color: Int) {
        try {
            val defaultHintTextColorField =
                TextInputLayout::class.java.getDeclaredField("defaultHintTextColor")
            defaultHintTextColorField.isAccessible = true
            val focusedTextColorField =
                TextInputLayout::class.java.getDeclaredField("focusedTextColor")
            focusedTextColorField.isAccessible = true
            // One empty state set matches every state, so the hint keeps a single colour focused
            // and unfocused; for example, Color.GRAY in both.
            val states = arrayOf(IntArray(0))
            val colors = intArrayOf(color)
            val colorStateList = ColorStateList(states, colors)
            defaultHintTextColorField[this] = colorStateList
            focusedTextColorField[this] = colorStateList
            val updateLabelStateMethod =
                TextInputLayout::class.java.getDeclaredMethod("updateLabelState", Boolean::class.javaPrimitiveType)
            updateLabelStateMethod.isAccessible = true
            // updateLabelState(true) makes the label pick up the new colours. If any field or
            // method is not found, the exception is caught and printed, and the colours stay as
            // they were.
            updateLabelStateMethod.invoke(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTextColor(textColor: Int) {
        editText?.setTextColor(textColor)
    }

    @SuppressLint("WrongConstant")
    override fun setEndIconDrawable(endIcon: Drawable?) {
        // A null icon turns the end icon mode off and any drawable turns on custom mode.
        // setEndIconMode is called only when the mode differs, and the mode is set before super
        // stores the drawable.
        if (endIcon == null) {
            if (endIconMode != END_ICON_NONE) {
                setEndIconMode(END_ICON_NONE)
            }
        } else {
            if (endIconMode != END_ICON_CUSTOM) {
                setEndIconMode(END_ICON_CUSTOM)
            }
        }
        super.setEndIconDrawable(endIcon)
    }

    /**
     * Font that holds the icon glyphs used by setEndFontIcon.
     */
    private val fontResource: Int
        get() =
            R.font.scmfonts_10

    /**
     * Loads the icon font and sets [iconfont] as the end icon, drawn at [textSize].
     */
    fun setEndFontIcon(
        textSize: Int,
        iconfont: String?
    ) {
        // The !! throws if getFont returns null; the glyph takes iconColor as it was read at
        // construction.
        endFontIconDrawable = TextDrawable(
            context, iconfont,
            ResourcesCompat.getFont(context, fontResource)!!, iconColor
        )
        endFontIconDrawable?.setSize(textSize)
        // Goes through the Drawable overload, so the end icon mode becomes custom; the field keeps
        // the drawable for setEndIconSCMFontColor.
        endIconDrawable = endFontIconDrawable
    }

    /**
     * Does nothing until setEndFontIcon has run; otherwise it repaints the existing glyph in place
     * rather than making a new drawable.
     */
    fun setEndIconSCMFontColor(colorInt: Int) {
        endFontIconDrawable?.let {
            it.paint.color = colorInt
            it.invalidateSelf()
        }
    }

    /**
     * Does nothing while startFontIconDrawable is null.
     */
    fun setStartIconSCMFontColor(colorInt: Int) {
        startFontIconDrawable?.let {
            it.paint.color = colorInt
            it.invalidateSelf()
        }
    }
}
