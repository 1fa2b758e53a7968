/*
 * Reads the material calendar style from the context's theme and keeps what is built from it. The
 * constructor resolves the theme attribute to a style. It passes seven resource ids from that
 * style to ResourceCompat.create and reads one color state list. It then recycles the typed array.
 * Only the list's default color reaches the paint.
 */
package android.support.v4.media

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import app.config.ConfigReader
import app.listener.ResourceCompat
import com.google.android.material.datepicker.p_2
import com.pelnelio.intellismart.mgvcl.R
import overlay.OverlayUtils
import styleable.CalendarStyleables

/**
 * The calendar style kind of MapTypeSheetBinding, moved out unchanged: it copies the material
 * date picker's own style reader and nothing in the app creates it.
 */
class MapTypeSheetBindingLibraryKinds {

    val layoutType: Int
    val rootView: Any?
    val mapTypeListener: Any?
    val behavior: Any?
    val mapButton: Any?
    val satelliteButton: Any?
    val hybridButton: Any?
    val selectedMapType: Any?
    val sheetCallback: Paint

    constructor(context: Context) {
        // layoutType is fixed at 2 by this constructor.
        layoutType = 2

        // The resolved attribute's data is the style resource whose values are read against the
        // materialCalendar attribute set; p_2's canonical class name is passed along with the
        // attribute.
        val typedArray: TypedArray = context.obtainStyledAttributes(
            OverlayUtils.resolveAttribute(
                R.attr.materialCalendarStyle,
                    context,
                p_2::class.java.canonicalName
            ).data,
            CalendarStyleables.materialCalendar
        )
        // Each getResourceId call falls back to 0 when the style does not set that index.
        rootView = ResourceCompat.create(context, typedArray.getResourceId(4, 0))
        mapTypeListener = ResourceCompat.create(context, typedArray.getResourceId(2, 0))
        behavior = ResourceCompat.create(context, typedArray.getResourceId(3, 0))
        mapButton = ResourceCompat.create(context, typedArray.getResourceId(5, 0))
        // The color state list is read here, before the recycle below, since a typed array must
        // not be read after it is recycled.
        val colorStateList = ConfigReader.getColorStateList(context, typedArray, 7)
        satelliteButton = ResourceCompat.create(context, typedArray.getResourceId(9, 0))
        hybridButton = ResourceCompat.create(context, typedArray.getResourceId(8, 0))
        selectedMapType = ResourceCompat.create(context, typedArray.getResourceId(10, 0))
        val paint = Paint()
        sheetCallback = paint
        paint.color = colorStateList.defaultColor
        // Recycling comes last, after every read of the typed array.
        typedArray.recycle()
    }
}
