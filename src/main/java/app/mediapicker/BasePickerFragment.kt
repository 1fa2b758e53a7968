package app.mediapicker

import android.content.res.Configuration
import androidx.fragment.app.Fragment

abstract class BasePickerFragment : Fragment() {

    /** Called after a configuration change so the layout can adapt. */
    abstract fun onConfigChangedInternal()

    /**
     * Final so subclasses adapt through onConfigChangedInternal, which runs after the base
     * handling.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigChangedInternal()
    }
}
