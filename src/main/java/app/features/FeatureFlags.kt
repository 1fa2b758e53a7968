package app.features

import app.resources.ResourceUtils

/**
 * Feature switches by name: a feature is on unless the utility's settings hide it.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(featureName: String): Boolean = !ResourceUtils.isHiddenItem(featureName)
}
