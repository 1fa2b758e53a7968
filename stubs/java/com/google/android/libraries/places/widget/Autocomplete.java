// Stand-in for the Google Places SDK class of this name (the SDK is not served here); only the
// members the app calls. It reads a place put in the result intent under the keys below.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {
    public static final String EXTRA_PLACE_ID = "places/id";
    public static final String EXTRA_PLACE_NAME = "places/name";
    public static final String EXTRA_PLACE_LAT = "places/lat";
    public static final String EXTRA_PLACE_LNG = "places/lng";
    public static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_PLACE_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0))
                : null;
        return new Place(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_NAME), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(8, intent.getStringExtra(EXTRA_STATUS));
    }
}
