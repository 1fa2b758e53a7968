/*
 * Reads the elevation-overlay settings from the current theme once, at construction, into final
 * fields: whether the overlay is enabled, the overlay, accent and surface colors, and the display
 * density. Each of the three colors is resolved the same way. A resource reference is loaded
 * through ContextCompat, otherwise the attribute's raw data is used, and a color whose attribute
 * does not resolve falls back to 0.
 */
package app.elevation;

import android.content.Context;
import android.util.TypedValue;

import com.pelnelio.intellismart.mgvcl.R;

import androidx.core.content.ContextCompat;
import compat.ColorStateHolder;

import attributes.OverlayUtils;

public final class ElevationOverlayProvider {
    /**
     * Math.round returns the long 5 here, which the cast narrows to the int 5.
     */
    public static final int ELEVATION_STEP = (int) Math.round(5.1000000000000005d);
    public final int accentColor;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;
    public final boolean enabled;

    public ElevationOverlayProvider(Context context) {
        // If the theme lacks this attribute, the false default leaves the overlay disabled.
        boolean overlayEnabled = OverlayUtils.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        TypedValue overlayValue = OverlayUtils.resolve(context, R.attr.elevationOverlayColor);
        Integer surface = null;
        Integer overlay;
        if (overlayValue != null) {
            int color;
            // A nonzero resourceId means the value points at a color resource, which getColor
            // loads. Otherwise the literal color sits in data; for example, a theme value of
            // #FF000000 gives data 0xFF000000.
            if (overlayValue.resourceId != 0) {
                // loads the lock holder's class before resolving the color
                Object lock = ColorStateHolder.lock;
                color = ContextCompat.getColor(context, overlayValue.resourceId);
            } else {
                color = overlayValue.data;
            }
            overlay = color;
        } else {
            overlay = null;
        }
        // An unresolved attribute gives 0, which is fully transparent black, instead of null.
        int overlayColorValue = overlay != null ? overlay.intValue() : 0;
        TypedValue accentValue = OverlayUtils.resolve(context, R.attr.elevationOverlayAccentColor);
        Integer accent;
        if (accentValue != null) {
            int color;
            if (accentValue.resourceId != 0) {
                // loads the lock holder's class before resolving the color
                Object lock = ColorStateHolder.lock;
                color = ContextCompat.getColor(context, accentValue.resourceId);
            } else {
                color = accentValue.data;
            }
            accent = color;
        } else {
            accent = null;
        }
        int accentColorValue = accent != null ? accent.intValue() : 0;
        TypedValue surfaceValue = OverlayUtils.resolve(context, R.attr.colorSurface);
        if (surfaceValue != null) {
            int color;
            if (surfaceValue.resourceId != 0) {
                // loads the lock holder's class before resolving the color
                Object lock = ColorStateHolder.lock;
                color = ContextCompat.getColor(context, surfaceValue.resourceId);
            } else {
                color = surfaceValue.data;
            }
            surface = color;
        }
        int surfaceColorValue = surface != null ? surface.intValue() : 0;
        // Density is the display scale factor, for example 2.0 on a 320 dpi screen.
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = overlayEnabled;
        this.overlayColor = overlayColorValue;
        this.accentColor = accentColorValue;
        this.surfaceColor = surfaceColorValue;
        this.displayDensity = density;
    }
}
