package com.pelnelio.scm.module.outage.view.interfaces

import com.google.android.gms.maps.model.LatLng

/**
 * A map screen that moves to a place chosen in the place search.
 */
interface OutageDataChangeListener {
    fun onLocationSelected(latLng: LatLng)
}
