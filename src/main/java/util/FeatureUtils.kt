package util

import app.resources.ResourceUtils

object FeatureUtils {
    /** Whether cost values may be shown. */
    fun isCostEnabled(): Boolean = ResourceUtils.isHiddenItem("Power.\$")
}
