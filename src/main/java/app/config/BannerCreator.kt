/*
 * Turns parcels and JSON into Banner objects. createFromParcel reads the twelve fields in the same
 * order Banner.writeToParcel writes them, so a change on either side must be matched on the other;
 * parseBanner fills a fresh Banner from a JSON object.
 */
package app.config

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Parcelable support for [Banner] class.
 */
class BannerCreator : Parcelable.Creator<Banner> {

    override fun createFromParcel(parcel: Parcel): Banner {
        val banner = Banner()
        // bannerId was written with writeValue so a null survives; readValue brings back a boxed
        // Int or null, unlike readInt used for the non-null subModuleId.
        banner.bannerId = parcel.readValue(Int::class.java.classLoader) as Int?
        banner.bannerName = parcel.readString()
        banner.bannerTitle = parcel.readString()
        banner.bannerLink = parcel.readString()
        banner.bannerLinkName = parcel.readString()
        banner.bannerMessage = parcel.readString()
        banner.subModuleId = parcel.readInt()
        banner.bannerType = parcel.readString()
        banner.videoUrl = parcel.readString()
        banner.toolTip = parcel.readString()
        banner.attachment1Name = parcel.readString()
        banner.clickCount = parcel.readValue(Int::class.java.classLoader) as Int?
        return banner
    }

    override fun newArray(size: Int): Array<Banner?> {
        return arrayOfNulls(size)
    }

    companion object {

        /**
         * Parse banner data from JSON and stores in [Banner].
         * @param jsonObject - JSON object containing banner data
         * @return parsed [Banner]
         */
        fun parseBanner(jsonObject: JSONObject?): Banner {
            val banner = Banner()
            // With a null jsonObject each nullable field becomes null, not its declared default;
            // for a present object optInt gives 0 and optString an empty string when a key is
            // missing.
            banner.bannerId = jsonObject?.optInt("banner_id")
            banner.bannerName = jsonObject?.optString("banner_name")
            banner.bannerTitle = jsonObject?.optString("banner_title")
            banner.bannerLink = jsonObject?.optString("BannerLink")
            banner.bannerLinkName = jsonObject?.optString("BannerLinkName")
            banner.bannerMessage = jsonObject?.optString("banner_message")
            // subModuleId is a non-null Int, so a null object falls back to 0 here.
            banner.subModuleId = jsonObject?.optInt("sub_module_id") ?: 0
            banner.bannerType = jsonObject?.optString("banner_type")
            banner.videoUrl = jsonObject?.optString("video_url")
            banner.toolTip = jsonObject?.optString("ToolTip")
            banner.attachment1Name = jsonObject?.optString("attachment1_name")
            banner.clickCount = jsonObject?.optInt("ClickCount")
            return banner
        }
    }
}
