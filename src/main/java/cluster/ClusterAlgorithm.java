/*
 * Contract for grouping map marker items into clusters at a given zoom, with adding and resetting.
 */
package cluster;

import java.util.Set;

import map.MarkerItem;

public interface ClusterAlgorithm
{
	Set getClusters(double zoom);

	void addItem(MarkerItem item);

	void clear();
}
