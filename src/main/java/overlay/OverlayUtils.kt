package overlay

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/**
 * Camera updates for the map screens, fragment navigation with arguments, and theme attribute
 * lookups.
 */
object OverlayUtils {

    @JvmStatic
    fun cameraUpdate(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)

    /**
     * Replaces the container's fragment with the given one, its arguments set, and adds the
     * transaction to the back stack under the tag.
     */
    @JvmStatic
    fun navigateToFragment(fragmentManager: FragmentManager, containerId: Int, fragment: Fragment, args: Bundle, tag: String) {
        fragment.arguments = args
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit()
    }

    /**
     * The theme value of the attribute, or null when the theme does not set it.
     */
    @JvmStatic
    fun resolve(context: Context, attr: Int): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }

    @JvmStatic
    fun resolveBoolean(context: Context, attr: Int, defaultValue: Boolean): Boolean {
        val value = resolve(context, attr)
        return if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else defaultValue
    }

    /**
     * Like resolve, but a theme without the attribute is an error naming the component that
     * needs it.
     */
    @JvmStatic
    fun resolveAttribute(attr: Int, context: Context, componentName: String?): TypedValue {
        return resolve(context, attr) ?: throw IllegalArgumentException(
            "$componentName requires a value for the attribute " + context.resources.getResourceName(attr) + " to be set in your app theme."
        )
    }
}
