package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.StringRes

import com.pelnelio.intellismart.mgvcl.R

import androidx.core.content.res.ResourcesCompat

import androidx.appcompat.widget.AppCompatTextView

import styles.ViewStyleables

import app.ui.util.UiHelper
import app.ui.util.getMessageByControlId
import app.ui.util.isValidText

/**
 * Text view that shows its text in the icon font given by [getFontResource].
 *
 * A content description set through its attributes is treated as a localization key.
 */
open class IconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    init {
        if (!isInEditMode) {
            val array = context.obtainStyledAttributes(attrs, ViewStyleables.IconTextView)
            // The value at index 0 is treated as a localization key and resolved in
            // setContentDescription.
            if (array.hasValue(0)) {
                setContentDescription(array.getString(0))
            }
            array.recycle()

            // Keeps the current bold or italic style while switching to the icon font.
            val style = if (typeface != null) typeface.style else Typeface.NORMAL
            setTypeface(ResourcesCompat.getFont(context, getFontResource()), style)
            // Theme-colored text is remapped: the default theme color becomes the current theme
            // color, and any other theme color becomes the button color.
            if (UiHelper.isThemeColor(currentTextColor)) {
                UiHelper.setTextColors(if (currentTextColor == Color.parseColor(UiHelper.getDefaultThemeColor())) UiHelper.getThemeColor() else UiHelper.getButtonColor(), this)
            }
            // Clickable views get the same background that setOnClickListener gives below.
            if (isClickable) {
                setBackgroundResource(R.drawable.action_text_bg)
            }
        }
    }

    open fun getFontResource(): Int {
        return R.font.scmfonts_10
    }

    /**
     * Final, so subclasses cannot change touch handling.
     */
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Called to set the text with the special icon font
     *
     * @param icon the icon ant it must be a valid placeholder of the fonts.
     */
    open fun setIcon(icon: String) {
        setText(icon)
    }

    /**
     * a overloaded method of [.setIcon]
     */
    open fun setIcon(@StringRes iconId: Int) {
        setIcon(context.getString(iconId))
    }

    private fun setContentDescription(contentDescription: String?) {
        if (isValidText(contentDescription)) {
            this.contentDescription = getMessageByControlId(contentDescription!!)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }


    override fun setOnClickListener(clickListener: OnClickListener?) {
        // A background that is already set is kept; one is added only when there is none.
        if (clickListener != null && background == null) {
            setBackgroundResource(R.drawable.action_text_bg)
        }
        super.setOnClickListener(clickListener)
    }
}
