/*
 * Draws a text string as a square drawable whose text fills the bounds' height and is centred in
 * them. A single TextPaint carries the typeface, colour, alpha and colour filter for every draw.
 * setSize fixes both the intrinsic size and the bounds. setState drops the paint to half alpha
 * unless the state list contains one particular value.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.annotation.ColorInt
import app.ui.util.UiHelper
import com.pelnelio.intellismart.mgvcl.R

class TextDrawable(
    private val context: Context,
    private val text: String?,
    typeface: Typeface?,
    @ColorInt color: Int
) : Drawable() {

    companion object {
        /**
         * Pixel sizes are read once from dimension resources when the companion is first used.
         */
        val maxTextSize = UiHelper.getDimensionPixels(R.dimen.textSize_24sp)
        val minTextSize = UiHelper.getDimensionPixels(R.dimen.textSize_12sp)
        val normalTextSize = UiHelper.getDimensionPixels(R.dimen.textSize_18sp)
        val mediumTextSize = UiHelper.getDimensionPixels(R.dimen.textSize_35sp)
        // Another name callers use for DEFAULT_SIZE.
        val DEFAULT_TEXT_SIZE: Int get() = DEFAULT_SIZE

        /** The size an icon takes when callers pass no size of their own. */
        val DEFAULT_SIZE: Int get() = maxTextSize

        val defaultSize: Int get() = DEFAULT_SIZE
    }

    /** Sets the drawn text size in pixels; the drawable becomes a square of that side. */
    fun setTextSize(textSize: Float) = setSize(textSize.toInt())

    /**
     * Must be declared before paint, whose initial textSize reads it. draw later overrides
     * textSize from the bounds anyway.
     */
    private var size: Int = maxTextSize

    val paint: TextPaint = TextPaint().apply {
        this.typeface = typeface
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        isUnderlineText = false
        this.color = color
        textSize = size.toFloat()
        isAntiAlias = true
    }

    /**
     * Only the bounds and the intrinsic size change here; the paint's text size follows at the
     * next draw.
     */
    fun setSize(size: Int) {
        this.size = size
        setBounds(0, 0, size, size)
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private var drawableAlpha: Int = 255

    override fun getAlpha(): Int = drawableAlpha

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun clearColorFilter() {
        paint.colorFilter = null
    }

    /**
     * Alpha is the stored drawable alpha if the list contains 16842910, otherwise half of it; for
     * example, 255 becomes 127. Returns true only when the paint alpha actually changed.
     */
    override fun setState(stateSet: IntArray): Boolean {
        val oldAlpha = paint.alpha
        var newAlpha: Int

        newAlpha = 0
        run {
            var index = 0
            val count = stateSet.size

            scan@ while(true) {
                if (index >= count) {
                    newAlpha = this.alpha / 2
                    break
                }

                when (stateSet[index]) {
                    16842910 -> {
                        newAlpha = this.alpha
                        break@scan
                    }

                    else -> ++index
                }
            }
        }

        paint.alpha = newAlpha
        return oldAlpha != newAlpha
    }

    override fun isStateful(): Boolean = true

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun draw(canvas: Canvas) {
        val paint = paint
        paint.textSize = bounds.height().toFloat()

        val rect = Rect()
        // Measures only the first character, so text must hold at least one. That character's
        // bounds are used to centre the whole string vertically.
        paint.getTextBounds(text, 0, 1, rect)

        // Baseline that centres the measured glyph. With a height of 48 and a glyph spanning -30
        // to 0, the baseline is (48 - 30) / 2 + 30 - 0 = 39.
        val heightDiff = (bounds.height() - rect.height()) / 2.0f + rect.height() - rect.bottom
        // Horizontal centre, since the paint aligns text at its centre.
        val x = (bounds.width()).toFloat() / 2.0f
        val y = heightDiff
        canvas.drawText(text, x, y, paint)
    }
}
