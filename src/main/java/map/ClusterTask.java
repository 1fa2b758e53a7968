/*
 * One background step of a recluster. doInBackground gets clusters for the given float from the
 * manager's cache while holding the data read lock. onPostExecute runs on the main thread and
 * stores those clusters as the render handler's pending job, then sends message 0.
 */
package map;

import android.os.AsyncTask;

import java.util.Set;

import map.render.DefaultMapRenderer;
import map.render.RenderHandler;
import map.render.RenderJob;

public final class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster>> {

    public final ClusterManager clusterManager;

    public ClusterTask(ClusterManager clusterManager) {
        this.clusterManager = clusterManager;
    }

    @Override
    public final Set<? extends Cluster> doInBackground(Float[] params) {
        ClusterManager clusterManager = this.clusterManager;
        clusterManager.dataLock.readLock().lock();
        try {
            return clusterManager.cacheStore.getClusters(params[0].floatValue());
        } finally {
            clusterManager.dataLock.readLock().unlock();
        }
    }

    @Override
    public final void onPostExecute(Set<? extends Cluster> set) {
        Set<? extends Cluster> clusters = set;

        RenderHandler renderTask = ((DefaultMapRenderer) this.clusterManager.renderer).renderHandler;
        // The pending job is set under the handler's monitor and replaces any job stored before
        // it.
        synchronized (renderTask) {
            renderTask.pendingJob = new RenderJob(renderTask.owner, clusters);
        }
        renderTask.sendEmptyMessage(0);
    }
}
