/*
 * Holds one charging station as parsed from JSON by Gson: name, address, charger levels,
 * connectors, pricing, coordinates and distance. The same object can be placed on a map both as a
 * MarkerItem and as a ClusterItem for the map clustering library, and both interfaces share one
 * position built from the coordinates. Two more properties, an availability colour and a price,
 * sit outside the JSON mapping.
 */
package com.pelnelio.scm.module.electric_vehicle.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.google.maps.android.clustering.ClusterItem
import map.MarkerItem

/**
 * Serializable lets a whole station be put into a Bundle or Intent extra as one object.
 */
class ChargingStationUpdated : MarkerItem, ClusterItem, Serializable {
    @SerializedName("stationName")
    @Expose
    var stationName: String = ""
        /**
         * With a private setter, code outside the class can only read these values; Gson still
         * fills the backing fields through reflection.
         */
        private set

    @SerializedName("streetAddress")
    @Expose
    var streetAddress: String = ""
        private set

    @SerializedName("addressComments")
    @Expose
    private var addressComments: String? = ""

    @SerializedName("city")
    @Expose
    var city: String = ""
        private set

    @SerializedName("state")
    @Expose
    var state: String = ""
        private set

    @SerializedName("zip")
    @Expose
    var zip: String = ""
        private set

    @SerializedName("stationPhone")
    @Expose
    private var stationPhone: String? = ""

    @SerializedName("access")
    @Expose
    private var access: String? = ""

    @SerializedName("level1")
    @Expose
    var level1: String = ""
        private set

    @SerializedName("level2")
    @Expose
    var level2: String = ""
        private set

    @SerializedName("dcFastCharger")
    @Expose
    var dcFastCharger: String? = ""
        private set

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = 0.0
        private set

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = 0.0
        private set

    @SerializedName("dateLastConfirmed")
    @Expose
    private var dateLastConfirmed: String? = ""

    @SerializedName("evConnectorTypes")
    @Expose
    var evConnectorTypes: String = ""
        private set

    @SerializedName("evPricing")
    @Expose
    private var evPricing: String? = ""

    @SerializedName("distance")
    @Expose
    var distance: Double? = 0.0
        private set

    var chargerAvailabilityColor: String? = "g"

    var price: String? = ""

    /**
     * A missing coordinate becomes 0.0 on its own; for example, latitude null with longitude 72.5
     * gives LatLng(0.0, 72.5).
     */
    override fun position(): LatLng {
        return LatLng(
            latitude ?: 0.0,
            longitude ?: 0.0
        )
    }

    /**
     * Title and snippet are always empty, so the markers carry no text from this class.
     */
    override fun getTitle(): String {
        return ""
    }

    override fun snippet(): String {
        return ""
    }

    /**
     * The same position and snippet for the map's clustering.
     */
    override fun getPosition(): LatLng = position()

    override fun getSnippet(): String = snippet()

    /**
     * A null z-index leaves draw order to the clustering library's default.
     */
    override fun getZIndex(): Float? = null
}
