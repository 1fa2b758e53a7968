/*
 * Coordinates map clustering. The constructor builds a marker store, two marker collections, a
 * DefaultMapRenderer and a cluster cache over a DistanceClusterAlgorithm, then attaches the
 * renderer. On camera idle, a change in the camera position's p starts a new ClusterTask through
 * recluster. That task reads clusters under dataLock and passes them to the renderer's handler.
 * Marker and info-window clicks go to the marker store.
 */
package map;

import algorithm.ActivityBrowserBinding;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.maps2.CameraIdleListener;
import app.maps2.ConfigSource;
import app.maps2.InfoWindowClickListener;
import app.maps2.MarkerClickListener;
import app.maps2.markers.MarkerCollection;
import app.maps2.markers.MarkerStore;
import app.maps2.model.MapMarker;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import cluster.DistanceClusterAlgorithm;
import map.custom.CustomMapRenderer;
import map.render.DefaultMapRenderer;
import map.render.MapRenderer;

/**
 * Groups markers on the map into clusters.
 */

public final class ClusterManager implements CameraIdleListener, MarkerClickListener, InfoWindowClickListener {

    /**
     * Position seen at the last recluster; while it is null, the next camera idle always
     * reclusters.
     */
    public CameraPosition lastCameraPosition;
    /**
     * The filter and callback are copied onto a new renderer only in setAlgorithm.
     */
    public ItemFilter itemFilter;
    public ClusterCallback clusterCallback;
    public final ConfigSource cameraProvider;
    public final MarkerStore markerStore;
    public final MarkerCollection visibleCache;
    public final MarkerCollection pendingCache;
    /**
     * Current task; recluster cancels and replaces it under renderLock, and the constructor builds
     * one without starting it.
     */
    public ClusterTask clusterTask;
    public MapRenderer renderer;
    public final ActivityBrowserBinding cacheStore;
    /**
     * dataLock guards cluster reads in the task, and renderLock guards swapping clusterTask.
     */
    public final ReentrantReadWriteLock dataLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock renderLock = new ReentrantReadWriteLock();

    /**
     * Initializes a new instance of the {@link ClusterManager}.
     *
     * @param activity    the activity to which to attach the cluster manager's renderer.
     * @param cameraProvider the {@link ConfigSource} to which to listen changes.
     */
    public ClusterManager(FragmentActivity activity, ConfigSource cameraProvider) {
        MarkerStore markerStore = new MarkerStore(cameraProvider);
        this.cameraProvider = cameraProvider;
        this.markerStore = markerStore;
        this.visibleCache = new MarkerCollection(this.markerStore);
        this.pendingCache = new MarkerCollection(this.markerStore);
        // The renderer receives this manager, and setAlgorithm later reads it back through the
        // renderer's clusterManager field.
        this.renderer = new DefaultMapRenderer(activity, cameraProvider, this);
        this.cacheStore = new ActivityBrowserBinding(new DistanceClusterAlgorithm());
        this.clusterTask = new ClusterTask(this);
        ((DefaultMapRenderer) this.renderer).attach();
    }

    @Override
    public final void onCameraIdle() {
        MapRenderer algo = this.renderer;
        if (algo instanceof CameraIdleListener) {
            ((CameraIdleListener) algo).onCameraIdle();
        }

        ConfigSource cameraProvider = this.cameraProvider;
        // Only the field p of the two positions is compared, so camera moves that leave p
        // unchanged do not recluster.
        if ((this.lastCameraPosition == null || this.lastCameraPosition.p != cameraProvider.getCameraPosition().p)) {
            this.lastCameraPosition = cameraProvider.getCameraPosition();
            recluster();
        }
    }

    /**
     * Cancels the running clustering task and starts a new one for the current camera position.
     */
    public final void recluster() {
        ReentrantReadWriteLock renderLock = this.renderLock;

        renderLock.writeLock().lock();
        try {
            // cancel(true) may interrupt a running background step; a cancelled AsyncTask does not
            // call onPostExecute, so stale clusters are not rendered.
            clusterTask.cancel(true);
            this.clusterTask = new ClusterTask(this);
            // The task runs on the shared thread pool, with the current position's p as its only
            // parameter.
            this.clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Float.valueOf(cameraProvider.getCameraPosition().p));
        } finally {
            renderLock.writeLock().unlock();
        }
    }

    /**
     * Replaces the renderer and reclusters.
     *
     * @param aClusterIconRenderer aClusterIconRenderer
     */
    public final void setAlgorithm(CustomMapRenderer aClusterIconRenderer) {

        // The current renderer is cast to DefaultMapRenderer and its callback and filter are
        // cleared.
        DefaultMapRenderer delegate = (DefaultMapRenderer) this.renderer;
        delegate.clusterCallback = null;
        delegate.itemFilter = null;

        visibleCache.clear();
        pendingCache.clear();

        // The manager the old renderer points to has the click listeners cleared from both of its
        // collections.
        ClusterManager owner = ((DefaultMapRenderer) this.renderer).clusterManager;
        MarkerCollection ownerPending = owner.pendingCache;
        ownerPending.infoWindowClickListener = null;
        ownerPending.markerClickListener = null;
        MarkerCollection ownerVisible = owner.visibleCache;
        ownerVisible.infoWindowClickListener = null;
        ownerVisible.markerClickListener = null;

        // The new renderer is attached before it gets this manager's callback and filter, and then
        // recluster draws with it.
        this.renderer = aClusterIconRenderer;
        aClusterIconRenderer.attach();
        ((DefaultMapRenderer) this.renderer).clusterCallback = this.clusterCallback;
        this.renderer.getClass();
        ((DefaultMapRenderer) this.renderer).itemFilter = this.itemFilter;
        this.renderer.getClass();
        this.recluster();
    }

    @Override
    public final void onInfoWindowClick(MapMarker props) {
        this.markerStore.onInfoWindowClick(props);
    }

    @Override
    public final boolean onMarkerClick(MapMarker props) {
       return this.markerStore.onMarkerClick(props);
    }

}
