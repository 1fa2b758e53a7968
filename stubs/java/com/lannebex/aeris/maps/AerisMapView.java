// Stand-in for the weather map SDK's map view (the SDK is not served here): a plain map view with
// only the members the app calls, under the names the app's build gave them. It draws no weather.
package com.lannebex.aeris.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.TileOverlay;
import com.lannebex.aeris.tiles.h_2;
import com.lannebex.aeris.tiles.i_2;

public class AerisMapView extends MapView implements OnMapReadyCallback {
    /** The map, once ready. */
    public GoogleMap p;
    /** The weather tile overlay on the map, if any. */
    public TileOverlay r;
    /** The legend image of the last overlay. */
    public ImageView A;
    /** The tile loading progress. */
    public ProgressBar G;

    public AerisMapView(Context context) {
        super(context);
        A = new ImageView(context);
        G = new ProgressBar(context);
    }

    public AerisMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        A = new ImageView(context);
        G = new ProgressBar(context);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        p = map;
    }

    public GoogleMap getMap() {
        return p;
    }

    public void setUseMapOptions(boolean useMapOptions) {
    }

    public void setMapLegendsVisibility(int visibility) {
        A.setVisibility(visibility);
    }

    /** Shows the point layer. */
    public void b(h_2 layer) {
    }

    /** Shows the polygon layer. */
    public void d(i_2 layer) {
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    /** Clear the point, polygon, polyline and annotation layers. */
    public void m() {
    }

    public void n() {
    }

    public void o() {
    }

    public void q() {
    }
}
