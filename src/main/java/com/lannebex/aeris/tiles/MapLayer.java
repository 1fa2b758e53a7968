/*
 * Describes one map layer by its API name, an opacity percentage and a parameter list, and picks
 * the legend drawable that matches a layer name. Gson fills instances from the downloaded
 * catalogue. Code that builds a layer by hand sets the name and opacity, then calls updateLegend
 * with a name.
 */
package com.lannebex.aeris.tiles;

import com.pelnelio.intellismart.mgvcl.R;

import java.util.ArrayList;

/**
 * A model class to manage layer information.
 *
 */
public final class MapLayer {

    /**
     * Sent unchanged in the layer URL segment, or mapped to a forecast name by
     * AerisTileSource.toApiName.
     */
    public String name;

    /**
     * The element type is left raw; buildLayerParam walks the list but never appends its items.
     */
    public final ArrayList parameters;

    /**
     * A percentage written after a colon in the URL; values over 100 are capped and values under 1
     * leave the suffix out.
     */
    public int opacity;

    /**
     * Drawable resource id of the legend image, or 0 when the layer has no legend.
     */
    public int legendRes;

    /**
     * Defaults to radar at 80 but leaves legendRes at 0 until updateLegend is called.
     */
    public MapLayer() {
        this.parameters = new ArrayList();
        this.name = "radar";
        this.opacity = 80;
    }

    /**
     * The int argument is ignored; unlike the no-argument constructor, this one also sets the
     * radar legend.
     */
    public MapLayer(int layer) {
        this.parameters = new ArrayList();
        this.name = "radar";
        this.opacity = 80;
        this.updateLegend("radar");
    }

    /**
     * Sets legendRes from the given name, not from this.name, so callers pass the name they want.
     * Matching is exact and case-sensitive. A
     * null name throws NullPointerException.
     */
    public final void updateLegend(String name) {
        // Several f-prefixed forecast names share the legend of their observed layer, e.g.
        // fwind-chill and wind-chill both give legend_windchill.
        switch (name) {
            case "tropical":
            case "tropicalcyclone":
            case "tropical-cyclone":
            case "tropical-cyclones":
            case "tropical-cyclones-names":
            case "tropical-cyclones-positions":
            case "tropicalcyclones":
                this.legendRes = R.drawable.legend_tropical;
                break;
            case "convective":
                this.legendRes = R.drawable.legend_convective;
                break;
            // Only these three spellings get the radar legend; radar-est, for example, has no case
            // and gets 0.
            case "radar":
            case "fradar":
            case "radar-global":
                this.legendRes = R.drawable.legend_radar;
                break;
            case "temps":
            case "temperatures":
            case "ftemps":
            case "ftemperatures":
            case "ftemperatures-min":
            case "ftemperatures-max":
            case "feels-like":
            case "ffeels-like":
                this.legendRes = R.drawable.legend_temps;
                break;
            case "wind-chill":
            case "fwind-chill":
                this.legendRes = R.drawable.legend_windchill;
                break;
            // Plain precip uses the precipitation outlook legend, not the qpf legend used by the
            // fqpf names below.
            case "precip":
            case "precip-outlook-6-10d-cpc":
            case "precip-outlook-8-14d-cpc":
                this.legendRes = R.drawable.legend_precip_outlook;
                break;
            case "humidity":
            case "fhumidity":
                this.legendRes = R.drawable.legend_humidity;
                break;
            case "lightning-strikes":
            case "lightning-strike-density":
                this.legendRes = R.drawable.legend_lightning;
                break;
            case "alerts":
                this.legendRes = R.drawable.legend_advisories;
                break;
            case "visibility":
            case "fvisibility":
                this.legendRes = R.drawable.legend_visibility;
                break;
            // fwind-speeds, which toApiName produces for winds and wind-speeds, lands here too,
            // while plain wind-speeds has no case.
            case "winds":
            case "wind-gusts":
            case "fwind-gusts":
            case "fwind-speeds":
                this.legendRes = R.drawable.legend_winds;
                break;
            case "snow-depth":
            case "snow-depth-global":
            case "fsnow":
                this.legendRes = R.drawable.legend_snowdepth;
                break;
            case "dew-points":
            case "fdew-points":
                this.legendRes = R.drawable.legend_dewpt;
                break;
            case "heat-index":
            case "fheat-index":
                this.legendRes = R.drawable.legend_heatindex;
                break;
            case "road-conditions":
            case "froad-conditions":
            case "froad-conditions-index":
            case "froad-conditions-index-midterm":
            case "froad-conditions-midterm":
                this.legendRes = R.drawable.legend_rci;
                break;
            case "drought-monitor":
                this.legendRes = R.drawable.legend_drought_monitor;
                break;
            case "stormcells":
                this.legendRes = R.drawable.legend_stormcells;
                break;
            case "stormreports":
                this.legendRes = R.drawable.legend_stormreports;
                break;
            case "fqpf":
            case "fqpf-1h":
            case "fqpf-1hr":
                this.legendRes = R.drawable.legend_qpf;
                break;
            case "fires-dryltg-outlook":
            case "fires-outlook":
                this.legendRes = R.drawable.legend_fire_outlook;
                break;
            case "chlo-modis":
                this.legendRes = R.drawable.legend_chlorophyll;
                break;
            // sst-modis reuses the temperatures legend.
            case "sst-modis":
                this.legendRes = R.drawable.legend_temps;
                break;
            // These text, cloud and satellite layers are listed by name but end with the same 0 as
            // the default, meaning no legend image.
            case "cloud-cover":
            case "temperatures-text":
            case "dew-points-text":
            case "heat-index-text":
            case "wind-chill-text":
            case "feels-like-text":
            case "humidity-text":
            case "winds-text":
            case "wind-gusts-text":
            case "satellite-global":
            case "satellite":
            case "satellite-vis":
            case "fsatellite":
                this.legendRes = 0;
                break;
            case "temperatures-outlook-6-10d-cpc":
            case "temperatures-outlook-8-14d-cpc":
                this.legendRes = R.drawable.legend_temp_outlook;
                break;
            // Every other name gets 0, including forecast names that toApiName can produce, such
            // as fsnow-accum and fqpf-accum.
            default:
                this.legendRes = 0;
        }

    }
}
