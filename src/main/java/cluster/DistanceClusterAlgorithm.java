/*
 * Groups map markers by distance for a zoom level. Items are projected into a unit square and kept
 * both in a list and in a quadtree. getClusters walks the list, queries the tree for neighbours
 * inside a zoom-dependent box, and builds single-item or group clusters, moving an item to a
 * nearer group when one appears. Every read and write locks on the quadtree.
 */
package cluster;

import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.geometry.Bounds;
import geo.quadtree.QuadTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import map.MarkerItem;

public final class DistanceClusterAlgorithm implements ClusterAlgorithm
{
	/**
	 * A projection onto a 1×1 world, so that points fall within the tree's 0 to 1 bounds;
	 * SingleItemCluster uses it too.
	 */
	public static final SphericalMercatorProjection unitPoint = new SphericalMercatorProjection(1.0);

	public final ArrayList itemList = new ArrayList();

	public final QuadTreeNode quadTree;

	public DistanceClusterAlgorithm()
	{
		quadTree = new QuadTreeNode(new Bounds(0.0, 1.0, 0.0, 1.0), 0);
	}

	@Override
	public final Set getClusters(double zoom)
	{
		final int discreteZoom = (int) zoom;
		// Example: zoom 3.7 truncates to 3, span = 100 / 8 = 12.5, and the grid side = 12.5 / 256
		// ≈ 0.049 in unit coordinates.
		final double zoomSpecificSpan = 100 / Math.pow(2, discreteZoom);

		final double distanceGridSize = zoomSpecificSpan / 256;

		final HashSet visitedCandidates = new HashSet();
		final HashSet clusters = new HashSet();
		final HashMap distanceToCluster = new HashMap();
		final HashMap itemToCluster = new HashMap();

		synchronized(quadTree)
		{
			for(Iterator it = itemList.iterator(); it.hasNext(); ) {
				SingleItemCluster singleItemCluster = (SingleItemCluster) it.next();
				if(visitedCandidates.contains(singleItemCluster)) continue;

				Bounds searchBounds = createBoundsFromSpan(singleItemCluster.point, distanceGridSize);

				ArrayList clusterItems = new ArrayList();

				// The returned neighbours include the seed itself when it lies inside the tree's
				// bounds.
				quadTree.query(searchBounds, clusterItems);

				if(clusterItems.size() == 1) {
					clusters.add(singleItemCluster);
					visitedCandidates.add(singleItemCluster);
					// A lone item records distance 0, so a later seed at any positive distance
					// cannot pull it away.
					distanceToCluster.put(singleItemCluster, (double) 0);
				} else {
					ClusterGroup cluster = new ClusterGroup(singleItemCluster.item.position());
					clusters.add(cluster);

					// Each item joins the cluster whose center is closest to it
					for(Iterator it2 = clusterItems.iterator(); it2.hasNext(); ) {
						SingleItemCluster clusterItem = (SingleItemCluster) it2.next();
						Double existingDistance = (Double) distanceToCluster.get(clusterItem);
						double distance = distanceSquared(clusterItem.point, singleItemCluster.point);
						if(existingDistance != null) {
							// Only a strictly smaller earlier distance keeps the item where it is;
							// on an equal distance the item moves to the newer group.
							if(existingDistance < distance) continue;
							((ClusterGroup) itemToCluster.get(clusterItem))
									.items.remove(clusterItem.item);
						}

						distanceToCluster.put(clusterItem, distance);
						cluster.items.add(clusterItem.item);
						itemToCluster.put(clusterItem, cluster);
					}
					visitedCandidates.addAll(clusterItems);
				}
			}
		}

		return clusters;
	}

	private static Bounds createBoundsFromSpan(Point point, double span)
	{
		double halfSpan = span / 2;
		double x = point.x;
		double minX = x - halfSpan;
		double maxX = x + halfSpan;
		double y = point.y;
		double minY = y - halfSpan;
		double maxY = y + halfSpan;

		return new Bounds(minX, maxX, minY, maxY);
	}

	private static double distanceSquared(Point a, Point b)
	{
		double dx = a.x - b.x;
		double dy = a.y - b.y;

		return dx * dx + dy * dy;
	}

	@Override
	public final void addItem(MarkerItem item)
	{
		SingleItemCluster clusterItem = new SingleItemCluster(item);
		synchronized(quadTree)
		{
			itemList.add(clusterItem);
			// Points outside the unit bounds stay in itemList but never enter the tree, so queries
			// cannot return them.
			if(quadTree.bounds.contains(clusterItem.point.x, clusterItem.point.y))
			{
				quadTree.insert(clusterItem.point.x, clusterItem.point.y, clusterItem);
			}
		}
	}

	@Override
	public final void clear()
	{
        synchronized(quadTree)
        {
			itemList.clear();

			// Clearing the children and the root's own items empties the tree without replacing
			// the node that all methods lock on.
			quadTree.children = null;
			if(quadTree.items != null)
			{
				quadTree.items.clear();
			}
		}
	}
}
