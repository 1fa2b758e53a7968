/*
 * Banner data that Gson fills from JSON keys.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class GetBannerURLInfo {

    @SerializedName("NavigationMode")
    var navigationMode: Boolean = false

    /**
     * Nullable, since a JSON null replaces the empty default.
     */
    @SerializedName("BannerContent")
    var bannerContent: String? = ""

    @SerializedName("LinkURL")
    var linkURL: String? = ""

}
