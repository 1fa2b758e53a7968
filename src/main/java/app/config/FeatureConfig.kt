package app.config

import app.resources.ResourceUtils

/**
 * A feature is enabled while its name is not in the hidden-feature list.
 */
object FeatureConfig {

    @JvmStatic
    fun isEnabled(featureName: String): Boolean = !ResourceUtils.isHiddenItem(featureName)
}
