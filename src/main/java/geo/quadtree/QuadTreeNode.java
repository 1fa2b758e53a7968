/*
 * Spatial index over cluster points. Each node keeps items in a list until more than 50 build up,
 * then splits into four quadrant children and pushes its items down, stopping at depth 40. Insert
 * routes a point by its node's midpoints. Query skips nodes whose bounds miss the query area and
 * copies whole leaves that lie fully inside it.
 */
package geo.quadtree;

import java.util.ArrayList;

import cluster.SingleItemCluster;
import com.google.maps.android.geometry.Bounds;

/**
 * Internal node of the quad tree index.
 */
public final class QuadTreeNode {
    public final Bounds bounds;
    public final int depth;
    public ArrayList<SingleItemCluster> items;
    public ArrayList<QuadTreeNode> children = null;

    public QuadTreeNode(double minx, double maxx, double miny, double maxy, int depth) {
        this(new Bounds(minx, maxx, miny, maxy), depth);
    }

    public QuadTreeNode(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Pass the item's own point as x and y: after a split, re-insertion reads item.point, not
     * these arguments.
     */
    public void insert(double x, double y, SingleItemCluster item) {
        if (children != null) { // insert into sub-nodes, if present
            // A point on a midline goes to the higher-index child. With bounds 0..10 on each axis,
            // point (5, 2) has y below 5 but x not below 5, so it goes to NE.
            if (y < bounds.midY) {
                if (x < bounds.midX) { // NW
                    children.get(0).insert(x, y, item);
                } else { // NE
                    children.get(1).insert(x, y, item);
                }
            } else {
                if (x < bounds.midX) { // SW
                    children.get(2).insert(x, y, item);
                } else { // SE
                    children.get(3).insert(x, y, item);
                }
            }
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(item); // store in this node

        // determine if the node should be split into sub-nodes
        if (items.size() > 50 && depth < 40) {
            // The 51st item triggers the split, and each child covers one quarter of this node; at
            // depth 40 a node's list keeps growing instead.
            children = new ArrayList<>(4);
            children.add(new QuadTreeNode(bounds.minX, bounds.midX, bounds.minY, bounds.midY, depth + 1)); //NW
            children.add(new QuadTreeNode(bounds.midX, bounds.maxX, bounds.minY, bounds.midY, depth + 1)); //NE
            children.add(new QuadTreeNode(bounds.minX, bounds.midX, bounds.midY, bounds.maxY, depth + 1)); //SW
            children.add(new QuadTreeNode(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY, depth + 1)); //SE

            ArrayList<SingleItemCluster> old = items;
            // Cleared before re-inserting so each recursive insert sees the children and routes
            // the old items down, not back into this list.
            items = null;
            for (SingleItemCluster oldItem : old) {
                insert(oldItem.point.x, oldItem.point.y, oldItem);
            }
        }
    }

    public void query(Bounds queryBounds, ArrayList<SingleItemCluster> result) {
        // skip nodes that do not overlap the query area
        if (!(queryBounds.minX < bounds.maxX && bounds.minX < queryBounds.maxX
                && queryBounds.minY < bounds.maxY && bounds.minY < queryBounds.maxY)) {
            return;
        }

        if (children != null) {
            for (QuadTreeNode child : children) {
                child.query(queryBounds, result);
            }
        } else if (items != null) {
            // the whole node lies inside the query area
            if (bounds.minX >= queryBounds.minX && bounds.maxX <= queryBounds.maxX
                    && bounds.minY >= queryBounds.minY && bounds.maxY <= queryBounds.maxY) {
                result.addAll(items);
            } else {
                for (SingleItemCluster item : items) {
                    if (queryBounds.contains(item.point.x, item.point.y)) {
                        result.add(item);
                    }
                }
            }
        }
    }
}
