/*
 * Builds Aeris map tile URLs and whole-image URLs from shared static credentials and layer lists,
 * plus the bounds, size and frame time held by each instance. It also decides which layers the
 * account may use. buildTileUrl and buildImageUrl both take their layer path segment from
 * buildLayerParam, which switches to forecast names through toApiName when the frame time lies in
 * the future. getEnabledLayers filters the catalogue from fetchLayers by the per-product allow
 * flags in the configuration from loadConfig. The layer lists are static, so every instance reads
 * and replaces the same lists.
 */
package com.lannebex.aeris.tiles;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import app.text.StringFormat;

import logging.DbUtil;

import models.AccountConfig;
import models.AccountError;
import models.AccountResponse;
import models.AccountStore;
import models.SessionKeyUtil;

import requests.ApiRequest;
import requests.ApiRequestImpl;
import requests.ConfigBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Aeris Maps API image and tile URLs. It also reads the account configuration,
 * keeps the list of available layers and the MapLayer objects which represent the layers
 * to add on top of the map image.
 *
 */
public final class AerisTileSource {

    public int frameIndex;
    public Bitmap tileBitmap;
    /**
     * The four bounds go into the image URL's bounding-box segment in west, south, east, north
     * order.
     */
    public double eastBound;
    public double southBound;
    public double northBound;
    public double westBound;
    public int width;
    /**
     * Either the word current, in any case, or a yyyyMMddHHmmss UTC number. buildLayerParam falls
     * back to the plain radar layer when any other value fails to parse.
     */
    public String time;
    public int height;
    public float opacity;
    public float brightness;
    public AccountConfig config;

    /**
     * The two values are joined with an underscore to form the first path segment of every tile
     * and image URL.
     */
    public static String clientId = "";
    public static String clientSecret = "";

    /**
     * The layers drawn on the map, in URL order; the field is final, so callers clear and refill
     * this one list.
     */
    public static final ArrayList<MapLayer> selectedLayers = new ArrayList<>();
    public static ArrayList<MapLayer> allLayers = new ArrayList<>();
    /**
     * The subset of allLayers that the account allows; getEnabledLayers rebuilds it and toApiName
     * consults it.
     */
    public static ArrayList<MapLayer> enabledLayers = new ArrayList<>();

    /**
     * Prefers an enabled layer named with an f prefix, e.g. temps becomes ftemps when ftemps is
     * enabled. Otherwise it applies the fixed table, e.g. rain becomes fqpf-1hr. Names outside the
     * table come back unchanged, and a null name is returned as null.
     */
    public static String toApiName(String layerName) {
        try {
            boolean isForecastLayer = false;
            Iterator<MapLayer> iterator = enabledLayers.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                MapLayer mapLayer = iterator.next();
                if (("f" + layerName).equals(mapLayer.name)) {
                    layerName = "f" + layerName;
                    isForecastLayer = true;
                    break;
                }
            }
            // If no enabled layer has the forecast name, translate the known layer names
            if (!isForecastLayer) {
                switch (layerName) {
                    case "radar-est":
                    case "radar-global":
                        layerName = "fradar";
                        break;
                    case "winds":
                    case "wind-speeds":
                        layerName = "fwind-speeds";
                        break;
                    case "precip":
                        layerName = "fqpf-accum";
                        break;
                    case "rain":
                        layerName = "fqpf-1hr";
                        break;
                    case "snow":
                        layerName = "fsnow-accum";
                        break;
                    case "temperatures":
                        layerName = "ftemps";
                        break;
                }
            }
        } catch (Exception e) {

        }
        return layerName;
    }

    /**
     * The list has just been cleared, so the contains check is false and one radar layer at
     * opacity 80, with the radar legend, is left.
     */
    public static void resetSelectedLayers() {
        try {
            selectedLayers.clear();
            MapLayer mapLayer = new MapLayer();
            mapLayer.name = "radar";
            mapLayer.updateLegend("radar");
            mapLayer.opacity = 80;
            if (!selectedLayers.contains(mapLayer)) {
                selectedLayers.add(mapLayer);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The path is credentials, layer segment, zoom, x, y, then the frame time with a png suffix.
     * For example, zoom 5, x 9, y 12 with time current and the default layer ends in
     * radar:80/5/9/12/current.png. Any exception yields an empty string.
     */
    public String buildTileUrl(int x, int y, int zoom) {
        String result = "";
        try {
            final StringBuilder sb = new StringBuilder();

            MapFactory.getInstance();

            sb.append("https://maps.aerisapi.com/");

            sb.append(clientId).append("_").append(clientSecret);
            final String type = buildLayerParam(selectedLayers);
            sb.append("/").append(type);
            sb.append("/").append(zoom);
            sb.append("/").append(x).append("/").append(y);
            sb.append("/").append(this.time).append(".png");
            result = sb.toString();

        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Uses the same prefix and layer segment as buildTileUrl, but asks for one width x height
     * image covering the bounding box, e.g. 600x400 then -100.0,30.0,-90.0,40.0; the doubles use
     * Java's default formatting, so whole numbers keep a .0.
     */
    public String buildImageUrl() {
        String result = "";
        try {
            final StringBuilder sb = new StringBuilder();

            MapFactory.getInstance();

            sb.append("https://maps.aerisapi.com/");

            sb.append(clientId).append("_").append(clientSecret);
            final String type = buildLayerParam(selectedLayers);
            sb.append("/").append(type);
            sb.append("/").append(this.width).append("x").append(this.height);
            sb.append("/").append(this.westBound)
                    .append(",")
                    .append(this.southBound)
                    .append(",")
                    .append(this.eastBound)
                    .append(",")
                    .append(this.northBound);
            sb.append("/").append(this.time).append(".png");
            result = sb.toString();

        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Returns the cached list unless it is empty or refresh is true. A rebuild downloads the
     * catalogue only while allLayers is empty and loads a config only if none is cached. It then
     * keeps each layer whose products entry has allow true; a missing entry or any lookup or cast
     * failure counts as allowed. Any other exception leaves an empty list, and the result replaces
     * enabledLayers.
     */
    public ArrayList<MapLayer> getEnabledLayers(boolean refresh) {
        ArrayList<MapLayer> result = new ArrayList<>();
        try {
            if (enabledLayers.size() < 1 || refresh) {
                if (allLayers.size() < 1) {
                    allLayers = fetchLayers();
                }
                if (this.config == null)
                    loadConfig(Boolean.TRUE);

                final AccountStore accountStore = this.config.store;
                for (MapLayer item : allLayers) {
                    boolean allowed;
                    try {
                        String key = item.name;
                        // products is read as a map from layer name to a map holding an allow
                        // flag, e.g. {radar: {allow: false}} drops radar.
                        LinkedTreeMap levelConfig = (LinkedTreeMap) (Object) accountStore.products;

                        allowed = (boolean) ((LinkedTreeMap) levelConfig.get(key)).get("allow");
                    } catch (Exception ignored) {
                        allowed = true;
                    }
                    if (allowed) {
                        result.add(item);
                    }
                }
            } else {
                result = enabledLayers;
            }

        } catch (Exception ignored) {
            result.clear();
        }
        enabledLayers = result;
        return enabledLayers;
    }

    /**
     * Fetches the layer catalogue with 10-second connect and read timeouts and maps it with Gson.
     * On failure the result is an empty list, and it replaces allLayers either way.
     */
    public static ArrayList<MapLayer> fetchLayers() {
        ArrayList<MapLayer> result = new ArrayList<>();
        final Gson gson = new Gson();
        HttpURLConnection urlConnection;
        try {
            final URL url = new URL("https://cdn.aerisjs.com/layers.json ");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            final String sUrl = android.support.v4.media.b_2.h(urlConnection.getInputStream());
            final Type listType = new TypeToken<ArrayList<MapLayer>>() {
            }.b;
            final TypeToken<?> typeToken = new TypeToken<>(listType);
            result = (ArrayList<MapLayer>) gson.fromJson(sUrl, typeToken);

        } catch (Exception e) {
            result.clear();
        }
        allLayers = result;
        return result;
    }

    /**
     * Returns the cached configuration unless refresh is true or none is cached. Otherwise it
     * takes the configuration from a new ConfigBuilder, substituting AccountConfig.createDefault()
     * when the builder holds none. Any exception also ends with the default. The request below
     * runs only if config is still null after that assignment.
     */
    public AccountConfig loadConfig(Boolean refresh) {
        if (config != null && !refresh) {
            return config;
        }
        try {
            ConfigBuilder configBuilder = new ConfigBuilder();
            if (configBuilder.config == null) {
                configBuilder.config = AccountConfig.createDefault();
            }
            config = configBuilder.config;
            if (config == null) {
                final ApiRequest url = new ApiRequestImpl(clientId, clientSecret);
                String xmlString;
                HttpURLConnection urlConnection;
                try {
                    final URL urlToRequest = new URL(url.buildUrl());

                    urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    // The body is read through a GZIPInputStream, so the request asks for gzip
                    // encoding.
                    urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                    try {
                        ConfigBuilder.prepare();
                        throw null;
                    } catch (Exception ignored) {
                        urlConnection.connect();
                        xmlString = android.support.v4.media.b_2.h(new GZIPInputStream(urlConnection.getInputStream()));
                    }
                } catch (IOException e) {
                    // A failed request is turned into a JSON error response with success false, so
                    // the parsing below still receives JSON text.
                    DbUtil.logError("Util", e.getMessage(), e);
                    AccountResponse response = new AccountResponse();
                    response.success = false;
                    AccountError error = new AccountError(0);
                    error.type = IOException.class.getSimpleName();
                    error.message = e.getMessage();
                    response.error = error;
                    xmlString = new Gson().toJson(response);
                } catch (Exception e) {
                    DbUtil.logError("Util", e.getMessage(), e);
                    AccountResponse response = new AccountResponse();
                    response.success = false;
                    AccountError error = new AccountError(0);
                    error.type = Exception.class.getSimpleName();
                    error.message = e.getMessage();
                    response.error = error;
                    xmlString = new Gson().toJson(response);
                }
                JSONObject jsonObject = null;
                try {
                    if (xmlString != null) {
                        jsonObject = new JSONObject(xmlString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject json = jsonObject;
                Gson gson = new Gson();
                if (json == null) {
                    throw null;
                }

                try {
                    final Object fp = gson.c(SessionKeyUtil.class, json.toString());
                    StringFormat.check(fp);

                    final JSONObject jo = json.getJSONObject("response");
                    gson.c(AccountConfig.class, jo.toString());
                } catch (JsonSyntaxException | JSONException e) {
                    throw null;

                }
                // Always ends in the default configuration set below
                throw null;
            }
        } catch (Exception e) {
            config = AccountConfig.createDefault();
        }
        return config;
    }

    /**
     * Joins the layers with commas, each as its plain or forecast name plus an optional :opacity
     * suffix, e.g. radar at 80 and alerts at 0 give radar:80,alerts. An opacity above 100 is sent
     * as 100, and one below 1 omits the suffix. An empty list gives an empty string, and any
     * exception gives radar.
     */
    public String buildLayerParam(ArrayList<MapLayer> layers) {
        String result = "";
        try {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < layers.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }

                appendName:
                {
                    // Process current map layer based on animation frame time
                    if (!this.time.toLowerCase().equals("current")) {
                        // Current UTC time as a yyyyMMddHHmmss number
                        final long currentTimestamp = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()) {{
                            setTimeZone(TimeZone.getTimeZone("UTC"));
                        }}.format(new Date(System.currentTimeMillis())));

                        // Animation frame time in the same format
                        final long frameTime = Long.parseLong(time);

                        // Use the forecast layer name if the animation frame time is
                        // later than the current time
                        if (frameTime > currentTimestamp) {
                            // Both numbers use the same 14-digit yyyyMMddHHmmss layout, so
                            // comparing them as longs compares the times.
                            sb.append(toApiName(layers.get(i).name));
                            break appendName;
                        }
                    }

                    // Use MapLayer.name for the current time or a past frame time
                    sb.append(layers.get(i).name);
                }

                // Parameters are only passed to StringFormat.check and add nothing to the URL.
                Iterator iterator = layers.get(i).parameters.iterator();
                while (iterator.hasNext()) {
                    StringFormat.check(iterator.next());
                }
                if (layers.get(i).opacity > 100) {
                    sb.append(":").append("100");
                } else if (layers.get(i).opacity >= 1) {
                    sb.append(":").append(layers.get(i).opacity);
                }
            }
            result = sb.toString();
        } catch (Exception ignored) {
            result = "radar";

        }

        return result;
    }
}
