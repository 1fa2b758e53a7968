/*
 * Forwards the outage map's lifecycle and set-up calls to the Google map view and its binder, and
 * wires the weather map view once its Google map is ready. The lifecycle methods treat the weather
 * view as a MapView and read its field o and that field's a. When a is set, the call goes to a;
 * otherwise it goes to o itself. The binder helpers get a data object from d(), pass it to c() or
 * B() with a code, read the reply as a Parcel and recycle it. A RemoteException is rethrown as the
 * unchecked RuntimeRemoteException, so callers need no try.
 */
package app.outage3

import android.os.RemoteException
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.lannebex.aeris.maps.AerisMapView
import com.lannebex.aeris.maps.AnimationControlView
import com.lannebex.aeris.maps.AnimationStepView
import com.pelnelio.intellismart.mgvcl.R

/**
 * The map libraries' own code that OutageMapFragment carried inline: the map view's lifecycle
 * forwarding and getMapAsync, the Google map's tile-overlay and camera-factory binder calls, and the
 * weather map view's set-up when its map is ready. The fragment now calls the served MapView and
 * GoogleMap methods (and the weather view's onMapReady) in their place.
 */
internal object OutageMapFragmentLibraryKinds {
    /**
     * The overlay's a must be an s5.j_2, or the cast throws ClassCastException before any call is
     * made. B then gets a fresh d() object and code 1.
     */
    fun removeTileOverlay(tileOverlay: y5.v_2) {
                    try {
                        val overlayDelegate: o5.a_2 = tileOverlay.a as s5.j_2
                        overlayDelegate.B(overlayDelegate.d(), 1)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
    }
    /**
     * The tile provider is wrapped in y5.z_2 and stored on the options' o before the options are
     * written into the data object.
     */
    fun addTileOverlay(aerisGoogleMap: w5.j_2, tileProvider: com.lannebex.aeris.tiles.d_2) {
                        val overlayOptions = y5.w_2()
                        overlayOptions.o = y5.z_2(tileProvider)
                        val addedOverlay: y5.v_2? = try {
                            val mapDelegate = aerisGoogleMap.a
                            val data = mapDelegate.d()
                            s5.p_2.c(data, overlayOptions)
                            val reply = mapDelegate.c(data, 13)
                            val binder = reply.readStrongBinder()
                            // A null binder in the reply means there is no overlay delegate, and
                            // the block's result is null.
                            val overlayDelegate: s5.l_2? = if (binder == null) {
                                null
                            } else {
                                // queryLocalInterface returns an object only when the binder's
                                // implementation is in this process. It is used as it is if it is
                                // an s5.l_2.
                                val localInterface = binder.queryLocalInterface(
                                    "com.google.android.gms.maps.model.internal.ITileOverlayDelegate"
                                )
                                if (localInterface is s5.l_2) {
                                    localInterface
                                } else {
                                    // In every other case the raw binder is wrapped in s5.j_2
                                    // under the same interface name.
                                    s5.j_2(
                                        binder,
                                        "com.google.android.gms.maps.model.internal.ITileOverlayDelegate",
                                        3
                                    )
                                }
                            }
                            // The reply is recycled only after its binder has been read; nothing
                            // is read from it afterwards.
                            reply.recycle()
                            if (overlayDelegate != null) y5.v_2(overlayDelegate) else null
                        } catch (e: RemoteException) {
                            throw RuntimeRemoteException(e)
                        }
    }
    /**
     * The child views are bound first because H, set at 192, becomes the animation's f and g at
     * 211. The Google map goes into p before any listener is set on it.
     */
    fun aerisMapViewReady(view: AerisMapView, map: w5.j_2) {
                // Bind the Aeris map view's child views and attach it to the Google map.
                view.z = view.R.findViewById(R.id.ivAnimation) as ImageView
                view.z.scaleType = ImageView.ScaleType.CENTER_CROP
                view.D = view.R.findViewById(R.id.llLegendHolder) as LinearLayout
                view.A = view.R.findViewById(R.id.ivLegend) as ImageView
                view.B = view.R.findViewById(R.id.ivPointLegend) as ImageView
                view.C = view.R.findViewById(R.id.ivPolyLegend) as ImageView
                view.G = view.R.findViewById(R.id.pbMaps) as ProgressBar
                view.I = view.R.findViewById(R.id.viewAnimationStepView) as AnimationStepView
                view.I.setStepListener(view)
                view.H = view.R.findViewById(R.id.llMapAnimControl) as AnimationControlView
                view.H.setListener(view)
                val mapOptions = v2.c_2()
                // The defaults are filled in only when b reports false for the view's context;
                // otherwise the options are left as c_2 built them.
                if (!mapOptions.b(view.context)) {
                    val viewContext = view.context
                    // v2.c_2.j must be non-null here, or the !! throws NullPointerException.
                    v2.c_2.j!!
                    com.lannebex.aeris.tiles.a_2.h()
                    mapOptions.a = com.lannebex.aeris.tiles.h_2.NONE
                    mapOptions.b = com.lannebex.aeris.tiles.i_2.NONE
                    val defaults = v2.d_2.b(viewContext)
                    mapOptions.d = defaults.d
                    mapOptions.f = 7200
                    mapOptions.g = 7200
                    mapOptions.e = 900
                    mapOptions.c = defaults.g.toInt()
                }
                val animation = v2.f_2(view, mapOptions)
                view.y = animation
                val controlView = view.H
                animation.f = controlView
                animation.g = controlView
                animation.h = view
                // The lock on the w5.k_2 class makes concurrent calls to its c run one at a time.
                if (u.h_2.b(view.U) == 0) {
                    view.q.a(null)
                    val viewContext = view.context
                    synchronized(w5.k_2::class.java) {
                        w5.k_2.c(viewContext)
                    }
                }
                view.p = map
                map.f().p(false)
                view.p.n(view)
                view.p.q(view)
                view.p.o(view)
                val infoWindowAdapter = v2.b_2()
                view.x = infoWindowAdapter
                view.p.h(infoWindowAdapter)
    }
    /**
     * The float 0.01f is written to the data object before the call with code 5. The reply's
     * binder is wrapped twice: first by l5.d_2.C, then by k3.c_2.
     */
    fun zoomByUpdate() {
                val cameraUpdate: k3.c_2 = try {
                    val factory = o4.n_2.b
                    z4.c_2.p(factory, "CameraUpdateFactory is not initialized")
                    val data = factory.d()
                    data.writeFloat(0.01f)
                    val reply = factory.c(data, 5)
                    val updateWrapper = l5.d_2.C(reply.readStrongBinder())
                    reply.recycle()
                    k3.c_2(updateWrapper)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
    }
    /**
     * A null view throws NullPointerException at the !!.
     */
    fun destroy(aerisMapView: AerisMapView?) {
            // Forward the destroy event to the map view's lifecycle delegate.
            val mapView: MapView = aerisMapView!!
            val lifecycleDelegate = mapView.o
            val delegate = lifecycleDelegate.a
            if (delegate != null) {
                delegate.c()
            } else {
                // Without a, code 1 is recorded on the lifecycle delegate itself.
                lifecycleDelegate.c(1)
            }
    }
    fun pause(aerisMapView: AerisMapView?) {
            // Forward the pause event to the map view's lifecycle delegate.
            val mapView: MapView = aerisMapView!!
            val lifecycleDelegate = mapView.o
            val delegate = lifecycleDelegate.a
            if (delegate != null) {
                delegate.g()
            } else {
                // Without a, code 5 is recorded on the lifecycle delegate itself.
                lifecycleDelegate.c(5)
            }
    }
    /**
     * Unlike destroy and pause, this does not check a. It always hands d a new l5.i_2 built over
     * the lifecycle delegate.
     */
    fun resume(aerisMapView: AerisMapView?) {
                val mapView: MapView = aerisMapView!!
                val lifecycleDelegate = mapView.o
                lifecycleDelegate.d(null, l5.i_2(lifecycleDelegate, 1))
    }
    /**
     * Does exactly what resume does; the two can be used interchangeably.
     */
    fun resumeAgain(aerisMapView: AerisMapView?) {
            val mapView: MapView = aerisMapView!!
            val lifecycleDelegate = mapView.o
            lifecycleDelegate.d(null, l5.i_2(lifecycleDelegate, 1))
    }
    fun getMapAsync(mapView: MapView, callback: w5.l_2) {
                // z4.c_2.j is given the main-thread message before anything else is done, so this
                // must be called on the main thread.
                z4.c_2.j("getMapAsync() must be called on the main thread")
                val lifecycleDelegate: w5.r_2 = mapView.o
                val delegate = lifecycleDelegate.a
                if (delegate != null) {
                    (delegate as w5.q_2).k(callback)
                } else {
                    // Before a exists, the callback is added to the lifecycle delegate's i
                    // collection rather than delivered.
                    lifecycleDelegate.i.add(callback)
                }
    }
}
