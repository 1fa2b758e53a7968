package app.features

import app.resources.ResourceUtils

/**
 * Feature switches by name: a feature is on when the utility's feature list (GetSetFeature) holds it,
 * the list that ResourceUtils.isHiddenItem and isModuleEnabled read.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(featureName: String): Boolean = ResourceUtils.isHiddenItem(featureName)
}
