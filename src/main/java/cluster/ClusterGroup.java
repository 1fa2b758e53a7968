/*
 * A cluster of several marker items around a fixed center; the algorithm fills the public items
 * list after construction. Equality and hash combine the center with the list contents, so two
 * groups match only with the same center and the same items in the same order.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;

import map.Cluster;

public final class ClusterGroup implements Cluster
{
	public final ArrayList items;

	public final LatLng center;

	public ClusterGroup(LatLng location)
	{
		items = new ArrayList();
		center = location;
	}

	@Override
	public final int size()
	{
		return items.size();
	}

	@Override
	public final LatLng position()
	{
		return center;
	}

	@Override
	public final Collection items()
	{
		return items;
	}

	@Override
	public final boolean equals(Object other)
	{
		if(!(other instanceof ClusterGroup)) return false;

		ClusterGroup cluster = (ClusterGroup) other;
		return cluster.center.equals(center) && cluster.items.equals(items);
	}

	@Override
	public final int hashCode()
	{
		return center.hashCode() + items.hashCode();
	}

	@Override public final String toString()
	{
		return "StaticCluster{" +
				"mCenter=" + center +
				", mItems.size=" + items.size() +
				'}';
	}
}
