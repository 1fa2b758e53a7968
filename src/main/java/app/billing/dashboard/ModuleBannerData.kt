/*
 * List item wrapping a Banner; toString reports the name ModuleData.
 */
package app.billing.dashboard

import adapter.ListItem
import app.config.Banner

data class ModuleBannerData(val bannerData: Banner): ListItem {
    override fun toString(): String = "ModuleData(bannerData=$bannerData)"
}
