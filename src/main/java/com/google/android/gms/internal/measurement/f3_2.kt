package com.google.android.gms.internal.measurement

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.electric_vehicle.model.ChargingStationUpdated

/**
 * Small view helpers the screens call by this name: d picks a charging station's marker icon
 * from its availability colour, f shows a text with one part of it in bold.
 */
object f3_2 {

    /**
     * Marker drawable for the station's availability colour ("g" free, "r" busy, "b" other, as
     * set by the station parser); an unknown colour shows as free.
     */
    @JvmStatic
    fun d(station: ChargingStationUpdated?): Int = when (station?.chargerAvailabilityColor) {
        "r" -> R.drawable.ev_station_marker_red
        "b" -> R.drawable.ev_station_marker_blue
        else -> R.drawable.ev_station_marker_green
    }

    /**
     * Sets text on view with every occurrence of boldPart in bold. When text does not contain
     * boldPart (e.g. a sort option whose text is its label), boldPart alone is shown.
     */
    @JvmStatic
    fun f(view: TextView, text: String?, boldPart: String?) {
        val full = text.orEmpty()
        val part = boldPart.orEmpty()
        if (part.isEmpty() || !full.contains(part)) {
            view.text = if (part.isEmpty()) full else part
            return
        }
        val spannable = SpannableString(full)
        var start = full.indexOf(part)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = full.indexOf(part, start + part.length)
        }
        view.text = spannable
    }
}
