/*
 * Handles a Parcel transaction in B: only code 1 is handled; it reads a callback from field c and
 * takes its o as a kind, q as the map argument and p as the owner. Kind 11 hands the map to a
 * BaseMapFragment, kind 16 zooms to and marks the location held in FootprintDetailFragment's
 * static fields, and every other kind does the same for the location held in OutageDetailFragment.
 */
package app.map.outage

import android.os.Parcel
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.outage.model.OutageData
import app.ui.BaseMapFragment
import app.footprint.FootprintDetailFragment
import app.location.Location2
import app.outage3.OutageDetailFragment
import app.outage3.OutageFragment
import outageutil.OutageUtility

public abstract class MarkerStub(
   descriptor: String,
   code: Int
) : o5.b_2(descriptor, code) {
   // Transaction 1 delivers the ready map to the screen that requested it.
   final override fun B(i: Int, data: Parcel, reply: Parcel): Boolean {
      if (i != 1) {
         return false;
      } else {
         // This must be a w5.w_2 and its c an f_2; otherwise a ClassCastException ends the call
         // before any reply is written.
         val callback: androidx.fragment.app.f_2 = (this as w5.w_2).c as androidx.fragment.app.f_2;
         val kind: Int = callback.o;
         val mapArg: Any? = callback.q;
         val owner: Any? = callback.p;
         when (kind) {
            11 -> {
               // googleMap is assigned first so that updateMapType and setupMap work with the
               // newly delivered map.
               val fragment: BaseMapFragment = owner as BaseMapFragment;
               val map: w5.j_2? = mapArg as w5.j_2?;
               fragment.googleMap = map;
               fragment.updateMapType();
               fragment.isMapReady = true;
               fragment.setupMap();
            }
            16 -> {
               val map: w5.j_2? = mapArg as w5.j_2?;
               // Zoom is 10 when isInitialized is true and 15 otherwise; a null location skips
               // both the zoom and the marker, and a null map skips them through the safe calls.
               val location: LatLng? = FootprintDetailFragment.currentLocation;
               if (location != null) {
                  if (FootprintDetailFragment.isInitialized) {
                     map?.c(o4.n_2.k(location, 10.0f));
                  } else {
                     map?.c(o4.n_2.k(location, 15.0f));
                  }
               }

               val markerLocation: LatLng? = FootprintDetailFragment.currentLocation;
               if (markerLocation != null && map != null) {
                  val marker: y5.l_2 = y5.l_2();
                  // This default stays when isInitialized is true or when the first footprint's
                  // locationTypeId is outside 1 to 7; types 1 through 7 each pick their own
                  // resource.
                  var icon: Int = 2131231271;
                  if (!FootprintDetailFragment.isInitialized) {
                     // Whenever isInitialized is false, footprints must hold at least one entry.
                     val typeId: Int = (FootprintDetailFragment.footprints.get(0) as Location2).locationTypeId;
                     if (typeId != 1) {
                        if (typeId != 2) {
                           if (typeId != 3) {
                              if (typeId != 4) {
                                 if (typeId != 5) {
                                    if (typeId != 6) {
                                       if (typeId == 7) {
                                          icon = 2131231289;
                                       }
                                    } else {
                                       icon = 2131231314;
                                    }
                                 } else {
                                    icon = 2131231386;
                                 }
                              } else {
                                 icon = 2131231371;
                              }
                           } else {
                              icon = 2131230910;
                           }
                        } else {
                           icon = 2131230973;
                        }
                     } else {
                        icon = 2131230956;
                     }
                  }

                  marker.r = k8.b_2.j(icon);
                  marker.w(markerLocation);
                  map.a(marker);
               }
            }
            else -> {
               // Any kind other than 11 and 16 ends here, so owner must then be an
               // OutageDetailFragment.
               val fragment: OutageDetailFragment = owner as OutageDetailFragment;
               val map: w5.j_2? = mapArg as w5.j_2?;
               val location: LatLng? = OutageDetailFragment.selectedLatLng;
               if (location != null) {
                  // clusterMode selects OutageFragment.defaultZoom; otherwise fallbackZoom is
                  // used.
                  if (OutageDetailFragment.clusterMode) {
                     val zoom: Float = OutageFragment.defaultZoom;
                     map?.c(o4.n_2.k(location, zoom));
                  } else {
                     val zoom: Float = OutageFragment.fallbackZoom;
                     map?.c(o4.n_2.k(location, zoom));
                  }
               }

               val markerLocation: LatLng? = OutageDetailFragment.selectedLatLng;
               if (markerLocation != null && map != null) {
                  val marker: y5.l_2 = y5.l_2();
                  val icon: Int;
                  // Outside cluster mode with at least one outage, the icon follows the first
                  // outage's serviceTypeId; cluster mode or an empty list gives multiple_outage,
                  // for example clusterMode false with no outages.
                  if (!OutageDetailFragment.clusterMode && fragment.outageList.size > 0) {
                     icon = OutageUtility.getOutageOTMResource((fragment.outageList.get(0) as OutageData).serviceTypeId);
                  } else {
                     icon = R.drawable.multiple_outage;
                  }

                  marker.r = k8.b_2.j(icon);
                  marker.w(markerLocation);
                  map.a(marker);
               }
            }
         }

         // A handled call writes no exception to reply and returns true, while any other code
         // returns false and leaves reply untouched.
         reply.writeNoException();
         return true;
      }
   }
}
