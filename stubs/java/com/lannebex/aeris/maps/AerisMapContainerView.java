// Stand-in for the weather map SDK's container view (the SDK is not served here): a frame holding
// one AerisMapView.
package com.lannebex.aeris.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AerisMapContainerView extends FrameLayout {
    private final AerisMapView mapView;

    public AerisMapContainerView(Context context) {
        this(context, null);
    }

    public AerisMapContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new AerisMapView(context);
        addView(mapView);
    }

    public AerisMapView getAerisMapView() {
        return mapView;
    }
}
