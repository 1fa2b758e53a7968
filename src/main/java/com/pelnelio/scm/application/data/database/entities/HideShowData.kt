/*
 * Describes one feature toggle parsed by Gson: its id, name and status, with the status off by
 * default.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class HideShowData {
    @SerializedName("FeatureId")
    var featureId: Int = 0

    @SerializedName("Status")
    var status: Boolean = false

    @SerializedName("FeatureName")
    var featureName: String = ""
    companion object
}
