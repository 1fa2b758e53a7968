/*
 * Wraps one marker item as a cluster of size one, caching its position and its point in the
 * algorithm's unit projection so that distance clustering does not need to project it again.
 * Equality and hash use only the item, which lets the algorithm key its sets and maps by item.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.geometry.Point;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import map.Cluster;
import map.MarkerItem;

public final class SingleItemCluster implements Cluster
{
	public final MarkerItem item;
	public final LatLng position;
	public final Point point;
	public final Set items;

	public SingleItemCluster(MarkerItem item)
	{
		this.item = item;
		position = item.position();
		point = DistanceClusterAlgorithm.unitPoint.toPoint(position);
		items = Collections.singleton(item);
	}

	@Override
	public final int size()
	{
		return 1;
	}

	@Override
	public final LatLng position()
	{
		return position;
	}

	@Override
	public final Collection items()
	{
		return items;
	}

	@Override
	public final boolean equals(Object other)
	{
		if(!(other instanceof SingleItemCluster)) return false;
		SingleItemCluster sic = (SingleItemCluster) other;
		return sic.item.equals(item);
	}

	@Override
	public final int hashCode()
	{
		return item.hashCode();
	}
}
