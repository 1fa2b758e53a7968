/*
 * Draws a circular dial with a 270-degree ring of tick marks and lets the user drag around the
 * ring to pick a value, either as one value or as two values shown as paired readouts. Styled
 * attributes set colors, sizes and texts in init. The center and arcRadius are computed on the
 * first onDraw after each size change, and the touch bounds are rebuilt on every draw. A touch
 * becomes an angle in calculateAngle, updateProgressFromAngle maps that angle to currentProgress,
 * and the view redraws, with selectedAngle steering the handle while a finger is down. Each onDraw
 * also writes the values back into the listener's screen, and animated changes are posted on the
 * view's handler after all earlier posts are cleared.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.animation.AnimatedProgressTask
import app.cache.sync.LabelHelper
import app.payment.BillingApiClient
import app.smarthome.ArcProgressListener
import app.ui.util.UiHelper
import app.ui2.ArcAnimationTask
import app.ui2.ProgressChangeListener
import com.pelnelio.intellismart.mgvcl.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Only the two-argument constructor exists, so an AttributeSet is always needed. The init block at
 * the end runs after every property initializer above it.
 */
class SCMArcView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Cleared by onSizeChanged so that the next onDraw recomputes contentWidth, contentHeight,
     * arcRadius and the center from the current size and padding.
     */
    private var sizeInitialized: Boolean = false
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Half the smaller content side, in pixels. The outer end of every tick lies on this radius,
     * and the three background circle radii derive from it.
     */
    private var arcRadius = 0
    private var contentWidth = 0
    private var contentHeight = 0

    /**
     * Public so outside code can write it directly, without a range check or a redraw. In dual
     * mode it drives the second half of the ring and the right-hand readout.
     */
    @JvmField
    var secondaryProgress = 0
    /**
     * Whenever it is non-null, onDraw and onTouchEvent cast it to ArcProgressListener without a
     * check, so any other ProgressChangeListener type throws ClassCastException.
     */
    private var progressListener: ProgressChangeListener? = null
    /**
     * Value last seen by onDraw. It is compared with currentProgress so that minTemp and the
     * setpoint are written only when the value changed since the previous draw.
     */
    private var lastProgress: Int = 0
    /**
     * True selects the two-half ring with cool and heat readouts and makes onTouchEvent ignore
     * input. resetWithDelay sets it and setProgressWithAnimation clears it.
     */
    private var dualMode = false

    /**
     * Both are null until the first draw. A null bound fails the ring check in onTouchEvent, so
     * touches before then are ignored.
     */
    private var innerBounds: Rect? = null // Circle bounds
    private var outerBounds: Rect? = null

    /**
     * Position of the last ACTION_DOWN, used to measure touchSlop for later moves.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Non-null only from an accepted touch until ACTION_UP or ACTION_CANCEL. While it is set,
     * onDraw draws the handle at this angle instead of at the progress tick.
     */
    private var selectedAngle: Double? = null // Currently selected angle by user touch

    //region Private Properties
    private var centerText: String = ""
    /**
     * The setters and init store null as an empty string, so the drawing code always gets a
     * non-null String.
     */
    private var bottomCenterText: String = ""
    private var bottomLeftText: String = ""
    private var bottomRightText: String = ""
    private var unitText: String = ""
    /**
     * Start color of the radial gradients on the three background circles. init may replace the
     * white default.
     */
    private var circleShadowColor = DEFAULT_SHADOW_COLOR
    /**
     * Delay before the first animation task runs, shared by resetWithDelay and
     * setProgressWithAnimation.
     */
    @JvmField
    val animationDelayMs: Long = 5
    /**
     * Top of the scale. The single-mode ticks and the drag mapping both count up from a fixed 40
     * to this value, so it also sets the tick spacing.
     */
    private var maxProgress = 100
    /**
     * Primary value. In single mode it sets which ticks are filled and the center number. In dual
     * mode it drives the first half and the left readout. setProgress and drags write it.
     */
    @JvmField
    var currentProgress = 0
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the view. Both
     * animation starters remove every pending callback on it before posting.
     */
    @JvmField
    val handler: Handler = Handler()
    /**
     * Radial length of a tick in pixels: each tick runs from arcRadius minus this value out to
     * arcRadius. The shadow radius subtracts it too, so the background stays inside the ring.
     */
    private var strokeHeight: Float = 40f

    //region Private Colors Properties
    private var progressColor = 0xff00ff00.toInt() // green
    /**
     * The color fields from here on hold the enabled look. setEnabled copies them into the paints,
     * or replaces them all with disabledColor, so these fields must keep their values while the
     * view is disabled.
     */
    private var secondaryProgressColor = RED_COLOR
    private var tertiaryProgressColor = COOL_STROKE_COLOR
    private var inactiveColor = DEFAULT_INACTIVE_COLOR
    private var finishedStrokeColor = DEFAULT_FINISHED_COLOR
    private var centerTextColor = DEFAULT_TEXT_COLOR
    /**
     * Resolved through BillingApiClient.APP_CONTEXT when each view is built, so that static
     * context must already be set.
     */
    private var valueTextColor =
        ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
    private var labelColor =
        ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
    private var accentColor =
        ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.red)
    private var warningColor =
        ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.red)
    private var unitTextColor = DEFAULT_TEXT_COLOR
    private var bottomTextColor = DEFAULT_TEXT_COLOR
    /**
     * Replaces every stroke and text paint color while the view is disabled. init may override
     * this gray default.
     */
    private var disabledColor = DEFAULT_DISABLED_COLOR
    private var dragPopUpTextColor = DEFAULT_TEXT_COLOR
    //endregion

    //region Private Paint Properties
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = inactiveColor
        style = Paint.Style.STROKE  // Make sure it's stroke, not fill
        strokeWidth = 10f
    }
    /**
     * Stroke paints start at width 10. init then replaces the width of the inactive, progress,
     * secondary and tertiary paints with the styled stroke width, while finishedPaint keeps 10.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = 10f
    }
    /**
     * Starts with progressColor, but init reassigns secondaryProgressColor. It draws the filled
     * ticks of the second half in dual mode.
     */
    private val secondaryProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = 10f
    }
    /**
     * Reassigned to tertiaryProgressColor in init. It draws the filled ticks of the first half in
     * dual mode.
     */
    private val tertiaryProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = 10f
    }
    /**
     * Draws the handle line inside the ring, both at the progress tick and at the drag angle.
     */
    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = finishedStrokeColor
        style = Paint.Style.STROKE
        strokeWidth = 10f
    }
    /**
     * onDraw sets a new shader on each draw, so only the style is fixed here.
     */
    private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = DEFAULT_STROKE_WIDTH
    }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
    }
    /**
     * Center value text for single mode. Its size comes from init or setCenterTextSize.
     */
    private val centerTextPaint = TextPaint().apply {
        color = DEFAULT_TEXT_COLOR
        textSize = DEFAULT_CENTER_TEXT_SIZE
        isAntiAlias = true
    }
    /**
     * The label, value and mode paints from here to secondaryLabelPaint are used only in dual
     * mode. Their sizes come from dimension resources, never from styled attributes.
     */
    private val leftLabelPaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_18sp).toFloat()
        isAntiAlias = true
    }
    private val valuePaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_30sp).toFloat()
        isAntiAlias = true
    }
    private val modeLabelPaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_18sp).toFloat()
        isAntiAlias = true
    }
    private val rightLabelPaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.app_theme_color)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_18sp).toFloat()
        isAntiAlias = true
    }
    private val secondaryValuePaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.red)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_30sp).toFloat()
        isAntiAlias = true
    }
    private val secondaryLabelPaint = TextPaint().apply {
        color = ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.red)
        textSize = UiHelper.getDimensionPixels(R.dimen.textSize_18sp).toFloat()
        isAntiAlias = true
    }
    private val unitTextPaint = TextPaint().apply {
        color = DEFAULT_TEXT_COLOR
        textSize = DEFAULT_UNIT_TEXT_SIZE
        isAntiAlias = true
    }
    private val bottomTextPaint = TextPaint().apply {
        color = DEFAULT_TEXT_COLOR
        textSize = DEFAULT_BOTTOM_TEXT_SIZE
        isAntiAlias = true
    }
    /**
     * Draws the number that follows the finger during a drag. Nothing is drawn when showDragPopUp
     * is false.
     */
    private val dragPopUpPaint = TextPaint().apply {
        color = DEFAULT_TEXT_COLOR
        textSize = DEFAULT_BOTTOM_TEXT_SIZE
        isAntiAlias = true
    }
    //endregion

    //region Private Style Properties
    private var showDragPopUp: Boolean = true
    /**
     * Distance in pixels, on either axis, that a move must go from the ACTION_DOWN point before it
     * changes the value.
     */
    private var touchSlop = 5f
    /**
     * Angle of the first tick, measured like calculateAngle: clockwise from the positive x axis
     * with y growing down, so 135 is lower-left. The ring sweeps 270 degrees to 405, which equals
     * 45 at the lower right, leaving a gap at the bottom.
     */
    private val startAngle = 135.0
    //endregion

    //region Private Inner Function
    private fun getInnerCircleRadius(): Float {
        // Shrinks the shadow radius by 20 percent and falls back to 1 if that is not positive. For
        // example, a shadow radius of 255 gives 204. This radius places the handle line and sizes
        // innerBounds.
        return if (getShadowCircleRadius() - getShadowCircleRadius() * (20f) / 100 > 0f) {
            getShadowCircleRadius() - getShadowCircleRadius() * (20f) / 100
        } else {
            1f
        }

    }
    //endregion

    //region Private Outer Function
    private fun getOuterCircleRadius(): Float {
        // Shrinks the shadow radius by 10 percent, with the same fallback to 1. For example, 255
        // gives 229.5.
        return if (getShadowCircleRadius() - getShadowCircleRadius() * (10f) / 100 > 0f) {
            getShadowCircleRadius() - getShadowCircleRadius() * (10f) / 100
        } else {
            1f
        }

    }
    //endregion

    //region Private Shadow Circle Radius Function
    private fun getShadowCircleRadius(): Float {
        // arcRadius minus strokeHeight minus 5, so the largest circle sits just inside the ticks.
        // For example, 300 - 40 - 5 = 255. A view too small for that gets 1, because
        // RadialGradient rejects a radius that is not positive.
        return if (arcRadius - strokeHeight - 5f > 0f) {
            arcRadius - strokeHeight - 5f
        } else {
            1f
        }
    }
    //endregion

    //region Calculate Angle
    fun calculateAngle(x: Float, y: Float): Double {
        // Returns the direction from the center to (x, y) in degrees from 0 to 360. Because y
        // grows downward, the angle runs clockwise on screen: a point to the right gives 0,
        // straight below gives 90 and to the left gives 180. It uses centerX and centerY, so
        // results are meaningful only after the first onDraw.
        val dx = x - centerX
        val dy = y - centerY
        val angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble()))
        return if (angle < 0) angle + 360 else angle
    }
    //endregion

    //region Animate To Progress
    fun resetWithDelay(offset: Int, progress: Int) {
        // Both values start from zero and dual mode is switched on before ArcAnimationTask is
        // posted with offset and progress.
        currentProgress = 0
        secondaryProgress = 0
        dualMode = true

        // Drops every pending callback on this handler, so no earlier posted step runs after this
        // call.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(ArcAnimationTask(this, offset, progress, 0), animationDelayMs)
    }
    //endregion

    //region Update Progress From Angle
    fun updateProgressFromAngle(angle: Double) {

        // A disabled view ignores drags and leaves currentProgress and selectedAngle unchanged.
        if(!this.isEnabled) {
            return
        }

        // Angles strictly between 45 and 125 point into the gap at the bottom of the ring. They
        // are dropped without moving the value or the handle.
        if (angle > 45 && angle < 125) {
            return
        }

        // Stored before mapping, so the drawn handle follows the finger exactly instead of
        // snapping to a tick.
        selectedAngle = angle

        // Convert angle: 0° = 0%, 270° (in UI space) = 100%
        var adjustedAngle = angle - startAngle
        // Angles below startAngle wrap past 360, so the right half of the ring maps to the top of
        // the range. For example, 0 degrees gives 0 + 360 - 135 = 225.
        if (adjustedAngle < 0) {
            adjustedAngle = angle + 360 - startAngle
        }

        val arcSweep = 270.0 // Total sweep angle
        val minTemp = 40
        val maxTemp = maxProgress

        var selectedTemp = 40
        // Degrees per unit from 40 to maxProgress. With maxProgress 100, each unit spans 270 / 60
        // = 4.5 degrees.
        val stepAngle = arcSweep / (maxTemp - minTemp)

        var tempStep = minTemp
        var angleStep = 0.0
        // Advances one unit at a time until angleStep reaches the adjusted angle, so the value
        // rounds up to the next tick. With a step of 4.5, an angle of 180 gives adjusted 45,
        // reached after 10 steps, so the value is 50; adjusted 225 gives 90 and adjusted 270 gives
        // 100. Angles from 125 up to 135 wrap to 350 or more, pass the 280 bound, and leave the
        // value at 40.
        while (angleStep <= 280.0) {
            if (adjustedAngle <= angleStep) {
                selectedTemp = tempStep
                break
            }
            tempStep++
            angleStep += stepAngle
        }
        // Stored without notifying the listener. The redraw below is what passes the value on
        // through onDraw.
        currentProgress = selectedTemp

        invalidate()
    }
    //endregion

    //region Draw Function
    override fun onDraw(canvas: Canvas) {
        // Draw order sets the layering: background circles first, then text, then ticks, and
        // finally the drag handle and popup on top.
        canvas.save()

        // Geometry is set here, at the first draw after a size change, from width, height and
        // padding. For example, an 800 by 700 view without padding gives arcRadius 350 and center
        // (400, 350).
        if (!sizeInitialized) {
            sizeInitialized = true
            val h = this.height
            val w = this.width
            val localLeft = this.paddingLeft
            val localRight = this.paddingRight
            val localTop = this.paddingTop
            val localBottom = this.paddingBottom

            this.contentWidth = w - (localLeft + localRight)
            this.contentHeight = h - (localTop + localBottom)

            this.arcRadius = (min(this.contentWidth, this.contentHeight)) / 2

            this.centerX = (this.contentWidth / 2 + localLeft).toFloat()
            this.centerY = (this.contentHeight / 2 + localTop).toFloat()
        }

        // ---------------------------------- Shadow 6 Start ------------------------------------//
        shadowPaint?.shader = RadialGradient(
            this.centerX,
            this.centerY,
            getShadowCircleRadius(),
            circleShadowColor,
            UiHelper.withAlpha(Color.LTGRAY, 0.1f),
            Shader.TileMode.REPEAT
        )
        // Each circle gets a new RadialGradient built from the current center and radius, so
        // changes to circleShadowColor or to the size show on the next draw.
        canvas.drawCircle(this.centerX, this.centerY, getShadowCircleRadius(), shadowPaint!!)

        // ---------------------------------- Shadow 6 End ------------------------------------//

        // ---------------------------------- Outer Shadow 6 Start ------------------------------------//
        outerCirclePaint?.shader = RadialGradient(
            this.centerX,
            this.centerY,
            getOuterCircleRadius(),
            circleShadowColor,
            UiHelper.withAlpha(Color.GRAY, 0.05f),
            Shader.TileMode.REPEAT
        )
        canvas.drawCircle(
            this.centerX,
            this.centerY,
            getOuterCircleRadius(),
            outerCirclePaint!!
        )

        // ---------------------------------- Outer Shadow 6 End ------------------------------------//

        // ---------------------------------- Inner Shadow 6 Start ------------------------------------//
        innerCirclePaint?.shader = RadialGradient(
            this.centerX,
            this.centerY,
            getInnerCircleRadius(),
            UiHelper.withAlpha(circleShadowColor, 0.5f),
            circleShadowColor,
            Shader.TileMode.REPEAT
        )

        canvas.drawCircle(
            this.centerX,
            this.centerY,
            getInnerCircleRadius(),
            innerCirclePaint!!
        )

        // A square whose side equals the inner circle radius, centered on the dial. Touches inside
        // it are ignored, so a tap on the middle of the face does not move the value.
        innerBounds = Rect(
            this.centerX.toInt() - (getInnerCircleRadius().toInt() / 2),
            this.centerY.toInt() - (getInnerCircleRadius().toInt() / 2),
            this.centerX.toInt() + (getInnerCircleRadius().toInt() / 2),
            this.centerY.toInt() + (getInnerCircleRadius().toInt() / 2)
        )
        // Reaches strokeHeight beyond the ring on each side. For example, arcRadius 350 and
        // strokeHeight 40 give a square 780 pixels wide.
        outerBounds = Rect(
            this.centerX.toInt() - (this.arcRadius + this.strokeHeight).toInt(),
            this.centerY.toInt() - (this.arcRadius + this.strokeHeight).toInt(),
            this.centerX.toInt() + (this.arcRadius + this.strokeHeight).toInt(),
            this.centerY.toInt() + (this.arcRadius + this.strokeHeight).toInt()
        )
        // ---------------------------------- Inner Shadow 6 End ------------------------------------//


        // ---------------------------------- Inner Text Start ------------------------------------//
        val textBounds = Rect()

        // An empty centerText falls back to the number, so the readout tracks currentProgress
        // unless fixed text is set.
        var txt = centerText
        if (txt.isEmpty()) txt = currentProgress.toString()

        if (!dualMode) {
            val finalTxt = txt + if (unitText.isEmpty()) "" else " $unitText"
            // The width is measured on value plus unit. The value is shifted left by half the
            // combined width, and the unit starts a quarter of that width right of center.
            centerTextPaint?.getTextBounds(finalTxt, 0, finalTxt.length, textBounds)

            canvas.drawText(
                txt,
                this.centerX - (textBounds.width() / 2),
                this.centerY + textBounds.height() / 2,
                centerTextPaint!!
            )

            canvas.drawText(
                unitText,
                this.centerX + textBounds.width() / 4,
                this.centerY + textBounds.height() / 2,
                unitTextPaint!!
            )
        } else {
            // Cool / Heat
            val cooltxt = currentProgress.toString() + unitText
            // Dual mode draws two value and label pairs: currentProgress with the cool label left
            // of center, and secondaryProgress with the heat label right of center, each offset by
            // dimension resources. Each getTextBounds call refills the shared textBounds just
            // before its drawText.
            val modetxtcool = LabelHelper.getResourceLabel(R.string.ML_Cool)
            val heattxt = secondaryProgress.toString() + unitText
            val modetxtheat =
                LabelHelper.getResourceLabel(R.string.ML_CentralAirSystem_Button_Heat)

            valuePaint?.getTextBounds(cooltxt, 0, cooltxt.length, textBounds)
            canvas.drawText(
                cooltxt,
                this.centerX - (textBounds.width() / 2) - UiHelper.getDimensionPixels(R.dimen.margin_35dp),
                this.centerY + textBounds.height() / 2 - UiHelper.getDimensionPixels(R.dimen.margin_15dp),
                valuePaint!!
            )

            modeLabelPaint?.getTextBounds(
                modetxtcool,
                0,
                modetxtcool.length,
                textBounds
            )
            canvas.drawText(
                modetxtcool,
                this.centerX - (textBounds.width() / 2) - UiHelper.getDimensionPixels(R.dimen.margin_30dp),
                this.centerY + textBounds.height() / 2 + UiHelper.getDimensionPixels(R.dimen.margin_15dp),
                modeLabelPaint!!
            )

            secondaryValuePaint?.getTextBounds(
                heattxt,
                0,
                heattxt.length,
                textBounds
            )
            canvas.drawText(
                heattxt,
                this.centerX - (textBounds.width() / 2) + UiHelper.getDimensionPixels(R.dimen.margin_25dp),
                this.centerY + textBounds.height() / 2 - UiHelper.getDimensionPixels(R.dimen.margin_15dp),
                secondaryValuePaint!!
            )

            secondaryLabelPaint?.getTextBounds(
                modetxtheat,
                0,
                modetxtheat.length,
                textBounds
            )
            canvas.drawText(
                modetxtheat,
                this.centerX - (textBounds.width() / 2) + UiHelper.getDimensionPixels(R.dimen.margin_30dp),
                this.centerY + textBounds.height() / 2 + UiHelper.getDimensionPixels(R.dimen.margin_15dp),
                secondaryLabelPaint!!
            )

            // A fixed letter F is drawn above and beside each value, using the same
            // measure-then-draw pattern with its own offsets.
            leftLabelPaint?.getTextBounds("F", 0, 1, textBounds)
            canvas.drawText(
                "F",
                this.centerX - (textBounds.width() / 2) - UiHelper.getDimensionPixels(R.dimen.margin_10dp),
                this.centerY + textBounds.height() / 2 - UiHelper.getDimensionPixels(R.dimen.margin_12dp),
                leftLabelPaint!!
            )

            rightLabelPaint?.getTextBounds("F", 0, 1, textBounds)
            canvas.drawText(
                "F",
                this.centerX - (textBounds.width() / 2) + UiHelper.getDimensionPixels(R.dimen.margin_50dp),
                this.centerY + textBounds.height() / 2 - UiHelper.getDimensionPixels(R.dimen.margin_12dp),
                rightLabelPaint!!
            )
        }
        // ---------------------------------- Inner Text End ------------------------------------//

        // ---------------------------------- Bottom Text Start ------------------------------------//

        val bottomCenterBounds = Rect()
        // Centered horizontally under the dial, with its baseline 10 pixels below the bottom of
        // the ring.
        bottomTextPaint?.getTextBounds(
            bottomCenterText?.toString(),
            0,
            bottomCenterText?.toString()?.length ?: 0,
            bottomCenterBounds
        )
        canvas.drawText(
            bottomCenterText!!,
            this.centerX - (bottomCenterBounds.width() / 2),
            this.centerY + this.arcRadius + 10,
            bottomTextPaint!!
        )

        // bottomLeftText
        val bottomLeftBounds = Rect()
        bottomTextPaint?.getTextBounds(
            bottomLeftText?.toString(),
            0,
            bottomLeftText?.toString()?.length ?: 0,
            bottomLeftBounds
        )
        // Anchored to the ring point at 135 degrees, the lower-left end. The text is shifted left
        // by its own width plus 20 pixels, and down by its height plus 20.
        val rightTextX = this.centerX + this.arcRadius * cos(Math.toRadians(135.0))
        val rightTextY = this.centerY + this.arcRadius * sin(Math.toRadians(135.0))
        canvas.drawText(
            bottomLeftText!!,
            (rightTextX - bottomLeftBounds.width()).toFloat() - 20f,
            (rightTextY + bottomLeftBounds.height()).toFloat() + 20f,
            bottomTextPaint!!
        )

        // bottomRightText
        val bottomRightBounds = Rect()
        bottomTextPaint?.getTextBounds(
            bottomRightText?.toString(),
            0,
            bottomRightText?.toString()?.length ?: 0,
            bottomRightBounds
        )
        // Mirrors the left text at 45 degrees, the lower-right end, starting 20 pixels to the
        // right of that point.
        val leftTextX = (this.centerX + this.arcRadius * cos(Math.toRadians(45.0))).toFloat()
        val leftTextY = (this.centerY + this.arcRadius * sin(Math.toRadians(45.0))).toFloat()
        canvas.drawText(
            bottomRightText!!,
            leftTextX + 20f,
            (leftTextY + bottomRightBounds.height()).toFloat() + 20f,
            bottomTextPaint!!
        )
        // ---------------------------------- Bottom Text End ------------------------------------//

        val totalSweepAngle = 270.0 // Total arc sweep
        // A local copy advanced per tick, while the startAngle field stays 135 for
        // updateProgressFromAngle.
        var startAngle = this.startAngle // Start angle for the arc (in degrees)

        // -------------------------- Inactive Progress Stroke Start ---------------------------//
        if (!dualMode) {
            // Draw all ticks/lines around the arc based on maxProgress
            var index = 40
            // Draws one tick per value from 40 to maxProgress, each 270 / (maxProgress - 40)
            // degrees apart. With maxProgress 100 that is 61 ticks, 4.5 degrees apart, from 135 to
            // 405. Ticks up to currentProgress use progressPaint and the rest use inactivePaint.
            while (index <= maxProgress) {
                // Calculate start and end angles for each stroke
                val angle =
                    startAngle  // Proper angle for the segment (considering startAngle)

                // Calculate the outer and inner points of each tick/line
                val outerX = (this.centerX + this.arcRadius * cos(Math.toRadians(angle))).toFloat()
                val outerY = (this.centerY + this.arcRadius * sin(Math.toRadians(angle))).toFloat()
                val innerX = (this.centerX + (this.arcRadius - strokeHeight) * cos(Math.toRadians(angle))).toFloat()
                val innerY = (this.centerY + (this.arcRadius - strokeHeight) * sin(Math.toRadians(angle))).toFloat()

                // Draw the tick/line
                if (index <= currentProgress) {
                    // Active progress stroke (primary color)
                    canvas.drawLine(innerX, innerY, outerX, outerY, progressPaint!!)

                    // draw handler
                    if (index == currentProgress) {

                        // This handle is drawn only when no drag is active; during a drag the
                        // handle is drawn at selectedAngle after the ring. The line runs from the
                        // inner circle radius inward by 1.5 times strokeHeight.
                        if (selectedAngle == null) {

                            canvas.drawLine(
                                (this.centerX + (getInnerCircleRadius() - (strokeHeight * 1.5)) * cos(
                                    Math.toRadians(
                                        angle
                                    )
                                )).toFloat(),
                                (this.centerY + (getInnerCircleRadius() - (strokeHeight * 1.5)) * sin(
                                    Math.toRadians(
                                        angle
                                    )
                                )).toFloat(),
                                (this.centerX + getInnerCircleRadius() * cos(
                                    Math.toRadians(
                                        angle
                                    )
                                )).toFloat(),
                                (this.centerY + getInnerCircleRadius() * sin(
                                    Math.toRadians(
                                        angle
                                    )
                                )).toFloat(),
                                finishedPaint!!
                            )
                        }
                    }

                } else {
                    // Inactive part of the stroke (draw with lighter color)
                    canvas.drawLine(innerX, innerY, outerX, outerY, inactivePaint!!)
                }

                // Update the start angle for the next segment
                startAngle += (totalSweepAngle / (maxProgress - 40))
                index++
            }
        } else {
            // Draws two halves of maxProgress / 2 + 1 ticks each, both stepping 270 / (maxProgress
            // - 1) degrees. The first starts at 135 and goes clockwise; the second starts at 45
            // and goes counterclockwise. With maxProgress 100 each half has 51 ticks about 2.73
            // degrees apart, ending near 271 and 269, so the halves meet at the top.
            var requiredStartAngle = startAngle
            var finalStartAngle = 45.0
            for (r in 0..1) {
                var i = 0
                while (i <= (maxProgress / 2)) {

                    var angle = if (r == 0) requiredStartAngle else finalStartAngle

                    // Calculate the outer and inner points of each tick/line
                    val outerX =
                        (this.centerX + this.arcRadius * cos(Math.toRadians(angle))).toFloat()
                    val outerY =
                        (this.centerY + this.arcRadius * sin(Math.toRadians(angle))).toFloat()
                    val innerX = (this.centerX + (this.arcRadius - strokeHeight) * cos(
                        Math.toRadians(
                            angle
                        )
                    )).toFloat()
                    val innerY = (this.centerY + (this.arcRadius - strokeHeight) * sin(
                        Math.toRadians(
                            angle
                        )
                    )).toFloat()

                    // A tick is filled when its index is at most half of its value:
                    // currentProgress for the first half, secondaryProgress for the second. For
                    // example, currentProgress 70 fills indexes 0 to 35 of the first half.
                    if ((r == 0 && i <= (currentProgress / 2)) || (r == 1 && i <= (secondaryProgress / 2))) {
                        // Active progress stroke
                        if (r == 0) {
                            canvas.drawLine(
                                innerX,
                                innerY,
                                outerX,
                                outerY,
                                tertiaryProgressPaint!!
                            )
                        } else {
                            canvas.drawLine(
                                innerX,
                                innerY,
                                outerX,
                                outerY,
                                secondaryProgressPaint!!
                            )
                        }
                    } else {
                        // Inactive part of the stroke (draw with lighter color)
                        canvas.drawLine(innerX, innerY, outerX, outerY, inactivePaint!!)
                    }

                    if (r == 0) {
                        if (i == (maxProgress + 1) / 2) {

                            if (selectedAngle == null) {
                                canvas.drawLine(
                                    (this.centerX + (getInnerCircleRadius() - (strokeHeight * 1.5)) * cos(
                                        Math.toRadians(
                                            angle
                                        )
                                    )).toFloat(),
                                    (this.centerY + (getInnerCircleRadius() - (strokeHeight * 1.5)) * sin(
                                        Math.toRadians(
                                            angle
                                        )
                                    )).toFloat(),
                                    (this.centerX + getInnerCircleRadius() * cos(
                                        Math.toRadians(
                                            angle
                                        )
                                    )).toFloat(),
                                    (this.centerY + getInnerCircleRadius() * sin(
                                        Math.toRadians(
                                            angle
                                        )
                                    )).toFloat(),
                                    finishedPaint!!
                                )
                            }
                        }
                    }


                    if (r == 1) {
                        // The second half's angle decreases and can go below zero; cos and sin
                        // accept negative degrees, so no wrap is needed.
                        finalStartAngle -= (totalSweepAngle / (maxProgress - 1))
                    } else {
                        // Update the start Angle for the next segment
                        requiredStartAngle += (totalSweepAngle / (maxProgress - 1))
                    }

                    i++
                }
            }
        }

        // During a drag the handle sits exactly at the finger's angle, drawn over the ticks with
        // finishedPaint.
        if (selectedAngle != null) {
            canvas.drawLine(
                (this.centerX + (getInnerCircleRadius() - (strokeHeight * 1.5)) * cos(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat(),
                (this.centerY + (getInnerCircleRadius() - (strokeHeight * 1.5)) * sin(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat(),
                (this.centerX + getInnerCircleRadius() * cos(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat(),
                (this.centerY + getInnerCircleRadius() * sin(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat(),
                finishedPaint!!
            )

            // The popup is placed outward along the drag angle, at arcRadius plus the measured
            // width of maxProgress as text. It shows currentProgress, centered using that same
            // measured width and height.
            if (showDragPopUp) {
                val bottomTextBounds = Rect()
                dragPopUpPaint?.getTextBounds(
                    this.maxProgress?.toString(),
                    0,
                    this.maxProgress?.toString()?.length ?: 0,
                    bottomTextBounds
                )

                val x = (this.centerX + (this.arcRadius + bottomTextBounds.width()) * cos(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat()
                val y = (this.centerY + (this.arcRadius + bottomTextBounds.width()) * sin(
                    Math.toRadians(
                        selectedAngle!!
                    )
                )).toFloat()


                canvas.drawText(
                    currentProgress.toString(),
                    x - (bottomTextBounds.width() / 2),
                    y + bottomTextBounds.height() / 2,
                    dragPopUpPaint!!
                )
            }

        }
        // -------------------------- Inactive Progress Stroke End ---------------------------//
        if (lastProgress != currentProgress) {
            // Values reach the listener's screen only when the view draws. minTemp and the
            // setpoint get currentProgress only when it changed. lastProgress is updated even with
            // no listener, so a listener set later receives only changes made after that point.
            lastProgress = currentProgress
            if (progressListener != null) {
                val screen = (progressListener as ArcProgressListener).screen
                screen.minTemp = currentProgress
                screen.thermostatState?.setpoint = currentProgress
            }
        }

        // maxTemp is written on every draw, without change detection: secondaryProgress in dual
        // mode, otherwise currentProgress. In single mode, minTemp and maxTemp therefore end up
        // equal after a change.
        if (this.dualMode) {
            if (progressListener != null) {
                (progressListener as ArcProgressListener).screen.maxTemp = secondaryProgress
            }
        } else {
            if (progressListener != null) {
                (progressListener as ArcProgressListener).screen.maxTemp = currentProgress
            }
        }

        canvas.save()

        canvas.restore()
        super.onDraw(canvas)
    }
    //endregion

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Clears the flag only; onDraw recomputes the geometry on its next pass.
        super.onSizeChanged(w, h, oldw, oldh)
        sizeInitialized = false
    }

    /**
     * Returns true for every event, so the view keeps the whole gesture. In dual mode, and for
     * null events, input is consumed with no effect.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (this.dualMode) {
            return true
        }

        if (event == null) {
            return true
        }

        val action = event.action
        // ACTION_DOWN records the point for the slop check and applies the value at once if the
        // point lies in the ring area.
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.x
            touchDownY = event.y
            if (innerBounds?.contains(event.x.toInt(), event.y.toInt()) == false && outerBounds?.contains(event.x.toInt(), event.y.toInt()) == true) {
                // Turns off scrolling on the listener binding's scrollView so the drag is not read
                // as a scroll. ACTION_UP and ACTION_CANCEL turn it back on.
                if (this.progressListener != null) {
                    (progressListener as ArcProgressListener).binding.scrollView.setEnableScrolling(false)
                }
                updateProgressFromAngle(calculateAngle(event.x, event.y))
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Slop is measured from the down point, not from the previous move, so once a finger
            // leaves that square every later move inside the ring updates the value.
            if (abs(touchDownX - event.x) > touchSlop || abs(touchDownY - event.y) > touchSlop) {
                if (innerBounds?.contains(event.x.toInt(), event.y.toInt()) == false && outerBounds?.contains(
                        event.x.toInt(),
                        event.y.toInt()
                    ) == true
                ) {
                    if (this.progressListener != null) {
                        (progressListener as ArcProgressListener).binding.scrollView.setEnableScrolling(false)
                    }
                    updateProgressFromAngle(calculateAngle(event.x, event.y))
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (this.progressListener != null) {
                (progressListener as ArcProgressListener).binding.scrollView.setEnableScrolling(true)
            }
            // Clearing the angle returns the handle to the tick at currentProgress on the redraw.
            selectedAngle = null
            invalidate()
        }

        return true
    }

    //region Properties & Setter Setting
    fun setMax(max: Int) {
        // Also changes the tick spacing and the drag mapping, since both divide 270 degrees by a
        // span derived from this value.
        this.maxProgress = max
        invalidate()
    }

    fun setCircleShadowColor(color: Int) {
        this.circleShadowColor = color
        invalidate()
    }


    fun setProgress(progress: Int) {
        // Sets the value directly, without animation or range check. The listener's screen
        // receives it on the redraw.
        this.currentProgress = progress
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        // Only the inactive and primary progress paints change. The dual-mode paints keep the
        // width set in init.
        inactivePaint?.strokeWidth = width
        progressPaint?.strokeWidth = width
        invalidate()
    }


    fun setStrokeHeight(strokeHeight: Float) {
        this.strokeHeight = strokeHeight
        invalidate()
    }

    fun setFinishedStrokeColor(color: Int) {
        finishedStrokeColor = color
        finishedPaint?.color = color
        invalidate()
    }

    fun setCenterTextColor(color: Int) {
        centerTextColor = color
        centerTextPaint?.color = color
        invalidate()
    }


    fun setTypeFace(typeFace: Typeface) {
        // Applies to the single-mode center, unit and bottom texts, but not to the dual-mode or
        // popup paints.
        centerTextPaint?.typeface = typeFace
        bottomTextPaint?.typeface = typeFace
        unitTextPaint?.typeface = typeFace
        invalidate()
    }

    fun setUnitTextSize(size: Float) {
        unitTextPaint?.textSize = size
        invalidate()
    }

    fun setUnitTextColor(color: Int) {
        unitTextColor = color
        unitTextPaint?.color = color
        invalidate()
    }

    fun setBottomTextSize(size: Float) {
        bottomTextPaint?.textSize = size
        invalidate()
    }

    fun setBottomTextColor(color: Int) {
        bottomTextColor = color
        bottomTextPaint?.color = color
        invalidate()
    }

    fun setCenterTextSize(size: Float) {
        centerTextPaint?.textSize = size
        invalidate()
    }

    fun setDragPopUpTextSize(size: Float) {
        dragPopUpPaint?.textSize = size
        invalidate()
    }

    fun setDragPopUpTextColor(color: Int) {
        dragPopUpTextColor = color
        dragPopUpPaint?.color = color
        invalidate()
    }

    fun setCenterText(text: String?) {
        // Null is stored as an empty string, which makes onDraw show currentProgress instead.
        centerText = text ?: ""
        invalidate()
    }

    fun setUnitText(text: String?) {
        unitText = text ?: ""
        invalidate()
    }

    fun setBottomCenterText(text: String?) {
        bottomCenterText = text ?: ""
        invalidate()
    }

    fun setBottomLeftText(text: String?) {
        bottomLeftText = text ?: ""
    }

    fun setBottomRightText(text: String?) {
        bottomRightText = text ?: ""
    }

    fun setOnProgressChangeListener(listener: ProgressChangeListener) {
        // The listener is only stored here; onDraw and onTouchEvent cast it to ArcProgressListener
        // when they use it.
        progressListener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        // Both branches set every stroke and text paint color while leaving the saved color fields
        // untouched, so re-enabling restores the enabled look exactly. The background circle
        // paints are not changed.
        super.setEnabled(enabled)
        if (enabled) {
            inactivePaint?.color = inactiveColor
            progressPaint?.color = progressColor
            secondaryProgressPaint?.color = secondaryProgressColor
            tertiaryProgressPaint?.color = tertiaryProgressColor
            centerTextPaint?.color = centerTextColor
            leftLabelPaint.color = labelColor
            rightLabelPaint.color = labelColor
            valuePaint.color = valueTextColor
            modeLabelPaint.color = labelColor
            secondaryValuePaint.color = accentColor
            secondaryLabelPaint.color = warningColor
            finishedPaint?.color = finishedStrokeColor
            unitTextPaint?.color = unitTextColor
            bottomTextPaint?.color = bottomTextColor
            dragPopUpPaint?.color = dragPopUpTextColor
        } else {
            inactivePaint?.color = disabledColor
            progressPaint?.color = disabledColor
            secondaryProgressPaint?.color = disabledColor
            tertiaryProgressPaint?.color = disabledColor
            centerTextPaint?.color = disabledColor
            leftLabelPaint.color = disabledColor
            rightLabelPaint.color = disabledColor
            valuePaint.color = disabledColor
            modeLabelPaint.color = disabledColor
            secondaryLabelPaint.color = disabledColor
            secondaryValuePaint.color = disabledColor
            finishedPaint?.color = disabledColor
            unitTextPaint?.color = disabledColor
            bottomTextPaint?.color = disabledColor
            dragPopUpPaint?.color = disabledColor
        }

    }
    //endregion

    fun setProgressWithAnimation(progress: Int) {
        // Starts from 40, the bottom of the single-mode scale, and leaves dual mode before
        // AnimatedProgressTask is posted with the target progress.
        this.currentProgress = 40
        this.dualMode = false

        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(AnimatedProgressTask(progress, 6, this), animationDelayMs)
    }

    companion object {

        /**
         * Resolved once, when the class is first used, through BillingApiClient.APP_CONTEXT. That
         * context must be set by then, and these colors stay fixed afterwards.
         */
        private val RED_COLOR =
            ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.red)
        private val COOL_STROKE_COLOR =
            ContextCompat.getColor(BillingApiClient.APP_CONTEXT, R.color.coolStrokeColor)
        private val DEFAULT_INACTIVE_COLOR = 0xff000000.toInt()
        private val DEFAULT_FINISHED_COLOR = 0xff000000.toInt()
        private val DEFAULT_SHADOW_COLOR = 0xffffffff.toInt()
        private val DEFAULT_STROKE_WIDTH = 2f
        /**
         * These text sizes are raw pixels, used when the matching styled attribute is absent.
         */
        private val DEFAULT_CENTER_TEXT_SIZE = 200f
        private val DEFAULT_UNIT_TEXT_SIZE = 100f
        private val DEFAULT_BOTTOM_TEXT_SIZE = 40f
        private val DEFAULT_TEXT_COLOR = 0xff000000.toInt()
        private val DEFAULT_DISABLED_COLOR = 0xffcccccc.toInt()
    }

    init {
        // Attributes are read by raw index into the SCMArcView styleable array, so every index
        // must match the declared attribute order. The recycle call at the end must stay after the
        // last read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SCMArcView)

        // Each read falls back to its second argument when the attribute is missing; for example,
        // the scale top defaults to 100 and strokeHeight to 40 pixels.
        maxProgress = typedArray.getInt(16, 100)
        currentProgress = typedArray.getInt(17, 0)

        val strokeWidth = typedArray.getDimension(19, 10f)
        inactivePaint?.strokeWidth = strokeWidth
        progressPaint?.strokeWidth = strokeWidth
        secondaryProgressPaint?.strokeWidth = strokeWidth
        tertiaryProgressPaint?.strokeWidth = strokeWidth
        strokeHeight = typedArray.getDimension(18, 40f)

        val centerTextSize = DEFAULT_CENTER_TEXT_SIZE
        // A missing or empty string becomes an empty string, matching what the setters store for
        // null.
        centerText = typedArray.getString(5).let {
            if (it.isNullOrEmpty()) "" else typedArray.getString(5)!!
        }
        centerTextPaint?.textSize =
            typedArray.getDimension(7, centerTextSize)

        val unitTextSize = DEFAULT_UNIT_TEXT_SIZE
        unitText = typedArray.getString(20).let {
            if (it.isNullOrEmpty()) "" else typedArray.getString(20)!!
        }
        unitTextPaint?.textSize =
            typedArray.getDimension(22, unitTextSize)

        val bottomTextSize = DEFAULT_BOTTOM_TEXT_SIZE
        bottomTextPaint?.textSize =
            typedArray.getDimension(4, bottomTextSize)

        dragPopUpPaint?.textSize = typedArray.getDimension(12, bottomTextSize)

        bottomCenterText = typedArray.getString(0).let {
            if (it.isNullOrEmpty()) "" else typedArray.getString(0)!!
        }
        bottomLeftText = typedArray.getString(1).let {
            if (it.isNullOrEmpty()) "" else typedArray.getString(1)!!
        }
        bottomRightText = typedArray.getString(2).let {
            if (it.isNullOrEmpty()) "" else typedArray.getString(2)!!
        }

        circleShadowColor = typedArray.getColor(8, circleShadowColor)

        // The fallback here is the same green that progressColor starts with.
        progressColor = typedArray.getColor(14, 0xff00ff00.toInt())
        progressPaint?.color = progressColor

        // The dual-mode paints take their colors from companion resources rather than from styled
        // attributes.
        secondaryProgressPaint?.color = secondaryProgressColor
        tertiaryProgressPaint?.color = tertiaryProgressColor

        inactiveColor = typedArray.getColor(9, DEFAULT_INACTIVE_COLOR)
        inactivePaint?.color = inactiveColor

        finishedStrokeColor = typedArray.getColor(15, DEFAULT_FINISHED_COLOR)
        finishedPaint?.color = finishedStrokeColor

        centerTextColor = typedArray.getColor(6, DEFAULT_TEXT_COLOR)
        centerTextPaint?.color = centerTextColor

        unitTextColor = typedArray.getColor(21, DEFAULT_TEXT_COLOR)
        unitTextPaint?.color = unitTextColor

        bottomTextColor = typedArray.getColor(3, DEFAULT_TEXT_COLOR)
        bottomTextPaint?.color = bottomTextColor

        // Only stored here; setEnabled applies it to the paints.
        disabledColor = typedArray.getColor(10, DEFAULT_DISABLED_COLOR)

        dragPopUpTextColor = typedArray.getColor(11, DEFAULT_TEXT_COLOR)
        dragPopUpPaint?.color = dragPopUpTextColor

        // Controls only the number popup drawn during drags; the drag handle is drawn either way.
        showDragPopUp = typedArray.getBoolean(13, true)
        typedArray.recycle()
    }
}
