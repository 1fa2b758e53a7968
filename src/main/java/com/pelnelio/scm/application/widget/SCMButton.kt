/*
 * Builds a themed button from styled attributes: init reads the localization key, icon text,
 * colors, stroke and icon style, then applies a state background through UiHelper. setMLKey sets
 * the localized text and, when icon text is present, joins it before or after that text in the
 * icon font. The view registers itself as its own click listener and keeps the caller's listener
 * in a field, so onClick can filter clicks. For icon style 1 without padding, onSizeChanged
 * rebuilds the background once the height is known.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View

import androidx.annotation.StringRes

import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

import app.ui2.FontResources

import androidx.core.content.res.ResourcesCompat

import androidx.appcompat.widget.AppCompatButton

import app.text.span.TypefaceSpan

import styles.ViewStyleables

import app.ui.util.UiHelper
import app.ui.util.isValidText

/**
 * Button that takes its text from the `mlKey` attribute and ignores a click that comes within a second
 * of the last accepted one.
 */
class SCMButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs), View.OnClickListener {
    private var fillColor = 0

    private var strokeColor = 0

    private var strokeWidth = 0

    private var borderColor = 0

    private var iconStyle = 0

    /**
     * Last argument to applyStateBackground; with icon style 1 a value of 0 is replaced by half
     * the height in onSizeChanged.
     */
    private var iconPadding = 0

    // 1 puts keyText before the text, any other value after it
    private var textPosition = 1

    // Shown in the icon font next to the text
    private var keyText = ""
    /**
     * setOnClickListener stores the caller's listener here instead of registering it, so every
     * click passes through onClick first.
     */
    private var clickListener: OnClickListener? = null

    // -1 until the first click has been accepted
    var lastClickTime: Long = -1

    private var isOutlined = false

    /**
     * Sets the text for the given localization key and adds [keyText] in the icon font when it is set.
     */
    fun setMLKey(localizedKey: String?) {
        UiHelper.setLocalizedText(this, localizedKey)
        if (isValidText(keyText)) {
            // Two spaces separate icon and text: keyText "X" and text "Pay" give "X  Pay" at
            // position 1 and "Pay  X" otherwise.
            val text = if (textPosition == 1) "$keyText  ${getText()}" else "${getText()}  $keyText"
            val spannableString = SpannableString(text)
            val typefaceSpans =
                spannableString.getSpans(0, text.length, TypefaceSpan::class.java)
            if (typefaceSpans.isNotEmpty()) {
                val typefaceSpan = typefaceSpans

                for (i in typefaceSpan.indices) {
                    spannableString.removeSpan(typefaceSpan[i])
                }

            }
            // Uses the first occurrence of keyText, so at position 1 the span starts at index 0
            // and covers exactly the icon text.
            val startPos = text.indexOf(keyText)
            val endPos = startPos + keyText.length
            val iconTypeface = ResourcesCompat.getFont(context, R.font.scmfonts_10)!!
            spannableString.setSpan(
                TypefaceSpan(iconTypeface),
                startPos,
                endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(spannableString)
        }
    }

    /**
     * a overloaded method of [.setMLKey]
     */
    fun setMLKey(@StringRes resId: Int) {
        setMLKey(context.getString(resId))
    }

    private fun setButtonStyle(array: TypedArray) {
        // Style 1 reads padding from attribute 6 with 0 as the default, and style 2 defaults to
        // the 4dp margin. Any other style leaves the padding at 0.
        iconStyle = array.getInt(10, 0)
        when (iconStyle) {
            1 -> iconPadding =
                array.getDimension(6, 0F).toInt()
            2 -> iconPadding = array.getDimension(
                6, resources.getDimension(R.dimen.margin_4dp)
            ).toInt()
        }
    }

    override fun onClick(view: View?) {
        val currentClickTime = System.currentTimeMillis()
        // Accepts the first click, then only clicks more than 1000 ms after the last accepted one.
        // With an accepted click at 5000, a click at 5800 is dropped and one at 6001 goes through.
        // Dropped clicks do not move lastClickTime.
        if (lastClickTime == -1L || (currentClickTime - lastClickTime) > 1000) {
            lastClickTime = currentClickTime
            if (clickListener != null) {
                clickListener!!.onClick(view)
            }
        }
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        // Runs while the padding is still 0, so the first size change sets it to half the height
        // (48 px gives 24) and later changes keep it.
        if (iconStyle == 1 && iconPadding == 0) {
            iconPadding = height / 2
            UiHelper.applyStateBackground(
                this,
                fillColor,
                strokeColor,
                strokeWidth,
                borderColor,
                iconPadding
            )
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight)
    }

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }

    override fun setMinHeight(minHeight: Int) {
        // A negative value, which init passes when attribute 1 is absent, becomes the 48dp
        // dimension in pixels.
        super.setMinHeight(if (minHeight < 0) resources.getDimensionPixelSize(R.dimen.margin_48dp) else minHeight)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Does not call super; the view itself stays registered and forwards accepted clicks to
        // the listener kept here.
        clickListener = l
    }

    init {
        if (!isInEditMode) {
            val array =
                context.obtainStyledAttributes(attrs, ViewStyleables.SCMButton)
            // Attributes 8 and 9 are read before setMLKey runs, because setMLKey uses keyText and
            // textPosition to place the icon text.
            val mlKey = array.getString(7)
            keyText = array.getString(8) ?: ""
            textPosition = array.getInt(9, 1)
            k_2.h("SCMButton", "MLKey: $mlKey")
            setMLKey(mlKey)
            val typefaceStyle = array.getInt(0, Typeface.NORMAL)
            val fontIds = FontResources.fontIds
            // The !! throws if FontResources.fontIds has no entry under key 20.
            val buttonFont = fontIds[20]!!
            if (fontIds.containsValue(buttonFont)) {
                setTypeface(ResourcesCompat.getFont(context, buttonFont), typefaceStyle)
            }
            array.getBoolean(3, true)
            isAllCaps = false
            isOutlined = array.getBoolean(13, false)
            fillColor = array.getColor(
                11,
                Color.parseColor(UiHelper.getButtonColor())
            )
            val alpha = 0.2f
            // Outlined buttons default the stroke to the theme color at 20% alpha. Other buttons
            // default it to contrast with the fill: white at 40% on dark fills, black at 20% on
            // light ones.
            if (isOutlined) {
                val themeColor = Color.parseColor(UiHelper.getThemeColor())
                fillColor = Color.TRANSPARENT
                fillColor = UiHelper.withAlpha(fillColor, 0.1f)
                strokeColor = array.getColor(
                    4, UiHelper.withAlpha(
                        themeColor, alpha
                    )
                )
            } else {
                strokeColor = array.getColor(
                    4, UiHelper.withAlpha(
                        if (UiHelper.isDarkColor(fillColor)) Color.WHITE else Color.BLACK,
                        if (UiHelper.isDarkColor(fillColor)) 0.4f else alpha
                    )
                )
            }
            strokeWidth = array.getDimension(5, 0f).toInt()
            borderColor = array.getColor(
                12,
                Color.parseColor(UiHelper.getButtonColor())
            )
            setButtonStyle(array)
            setMinHeight(
                array.getDimensionPixelSize(
                    1,
                    -1
                )
            )
            array.recycle()
            // Outlined buttons whose text has a theme color get the theme color when the text
            // matches the default theme color, and the button color otherwise.
            if (isOutlined) {
                if (UiHelper.isThemeColor(currentTextColor)) {
                    setTextColor(Color.parseColor(
                        if (currentTextColor == Color.parseColor(UiHelper.getDefaultThemeColor())) UiHelper.getThemeColor() else UiHelper.getButtonColor()
                    ))
                }
            } else if (UiHelper.isThemeColor(currentTextColor)) {
                UiHelper.setThemeTextColors(this)
            }
            // Applies the background with the values from init; when icon style 1 left the padding
            // at 0, onSizeChanged applies it again.
            UiHelper.applyStateBackground(
                this, fillColor, strokeColor, strokeWidth, borderColor, iconPadding
            )
            // Calls the parent directly, because this class's override would only store the
            // listener.
            super.setOnClickListener(this)
        }
    }
}
