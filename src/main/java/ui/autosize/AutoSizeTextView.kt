/*
 * Text view that sets its pixel text size to the largest whole step from 400 down to 2 at which
 * the wrapped text fits its measured height. Measuring, a width change and a text change each call
 * resizeText, which stores the width in sizingWidth for getOptimizedTextSize to read. Measurement
 * uses measurePaint, a copy of the view's paint taken after the font is applied in init.
 */
package ui.autosize

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import app.ui2.FontResources
import app.ui.util.UiHelper
import app.ui.util.isInvalidText
import com.braintreepayments.api.k_2
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.widget.AppCompatTextView

class AutoSizeTextView(context: Context) : AppCompatTextView(context, null) {
    private val measurePaint: TextPaint = TextPaint()
    private var sizingWidth: Int = 0
    private fun getOptimizedTextSize(): Float {
        val orgTxt = this.text.toString()
        // Invalid text is measured as a single digit; this substitution only takes effect when no
        // transformation method is set.
        val txt = if (orgTxt.isInvalidText()) "0" else orgTxt
        // The first measurement and the loop below both use the transformed text.
        val tr = if (transformationMethod != null) transformationMethod!!.getTransformation(text, this)
            .toString() else txt
        val paint: TextPaint = measurePaint
        val targetWidth = sizingWidth
        val pIt: TextPaint = TextPaint(paint)
        // Starts large and only shrinks, so the result is the first size that fits. For example,
        // if 400 is too tall and 388 first fits, the loop stops at 388.
        var size = 400f
        pIt.textSize = 400f
        var textHeight = StaticLayout(
            tr,
            pIt,
            targetWidth,
            Layout.Alignment.ALIGN_CENTER,
            1.0f,
            1.0f,
            true
        ).height
        // Shrink one pixel at a time until the text fits the view height
        while (textHeight > measuredHeight && size > 2f) {
            // Keeps the size from going below 2, which also ends the loop after at most 398 steps.
            size = Math.max(size - 1, 2.0f)
            val ts = tr
            val layoutWidth = sizingWidth
            // A fresh paint copy each pass leaves measurePaint's own size untouched.
            val p = TextPaint(paint)
            p.textSize = size
            textHeight = StaticLayout(
                ts,
                p,
                layoutWidth,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                1.0f,
                true
            ).height
        }
        return size
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // measuredWidth is used because width may not be assigned yet while measuring.
        resizeText(measuredWidth)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Only a width change triggers resizing; a height-only change keeps the current size.
        if (w != oldw) {
            resizeText(width)
        }
    }

    public override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        resizeText(width)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    fun resizeText(width: Int) {
        // Skips sizing while the view has no width yet, such as before its first layout.
        if (width <= 0) {
            return
        }
        sizingWidth = width
        val computedSize = getOptimizedTextSize()
        k_2.h("PassCodeText", "New Size: $computedSize")
        // Applied in raw pixels so the computed value is not scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, computedSize)
    }

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }

    init {
        val fontList = FontResources.fontIds
        if (fontList.containsKey(20)) {
            val id = fontList[20]
            val mFont = ResourcesCompat.getFont(context, id!!)
            setTypeface(mFont)
        }
        // Copied after the typeface is set so measurements use that font.
        measurePaint.set(getPaint())
    }
}
