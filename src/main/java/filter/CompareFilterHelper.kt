/*
 * Sets the compare screen's filter flags, each from ResourceUtils.isHiddenItem for its own Compare
 * key.
 */
package filter

import app.model2.CompareParamsBuilder
import app.resources.ResourceUtils

/**
 * Compare options of the compare screen's filter, each switched on by its feature key.
 */
object CompareFilterHelper {
    /**
     * All six flags are overwritten on every call, so values set earlier on filterData are lost.
     */
    fun applyCompareOptions(filterData: CompareParamsBuilder) {
        filterData.isCompareAllEnabled = ResourceUtils.isHiddenItem("Compare.All")
        filterData.isCompareMeEnabled = ResourceUtils.isHiddenItem("Compare.Me")
        filterData.isCompareZipEnabled = ResourceUtils.isHiddenItem("Compare.Zip")
        filterData.isCompareUtilityEnabled = ResourceUtils.isHiddenItem("Compare.Utility")
        filterData.showUsageSoFar = ResourceUtils.isHiddenItem("Compare.UsageSoFar")
        filterData.showProjected = ResourceUtils.isHiddenItem("Compare.Projected")
    }
}
