package app.outage3

import app.features.FeatureFlags

/**
 * Reads, once, whether the outage map runs on the weather map view (the "Weather Overlay" feature)
 * rather than the plain map fragment.
 */
class MapFeatureFlagInitializer : () -> Boolean {
    override fun invoke(): Boolean = FeatureFlags.isEnabled("Weather Overlay")

    companion object {
        @JvmField
        val INSTANCE = MapFeatureFlagInitializer()
    }
}
