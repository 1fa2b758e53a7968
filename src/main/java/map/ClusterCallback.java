/*
 * Callback that receives a single Cluster through onClusters.
 */
package map;

public interface ClusterCallback {
    void onClusters(Cluster cluster);
}
