/*
 * Extends HashMap with a reverse map from each value to its key. The reverse map is kept in step
 * by the overridden put, putAll, remove and clear.
 */
package util.bimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class BidirectionalMap extends HashMap {
    // Maps each value back to its key.
    public final HashMap reverse = new HashMap();

    @Override
    public final void clear() {
        super.clear();
        this.reverse.clear();
    }

    @Override
    public final Object clone() {
        BidirectionalMap biMap = new BidirectionalMap();
        // super.clone gives a shallow copy of the forward entries; replaying them through putAll
        // builds the copy's own reverse map.
        biMap.putAll((Map) super.clone());
        return biMap;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        Object old = super.put(obj, obj2);
        // The old value's reverse entry is dropped only if it still points to this key. For
        // example, put(a,1) then put(a,2) removes 1->a before adding 2->a.
        removeReverse(old, obj);
        // If two keys share a value, reverse points at whichever key was put last.
        this.reverse.put(obj2, obj);
        return old;
    }

    private void removeReverse(Object value, Object key) {
        // The equality check keeps a reverse entry that another key has since claimed for the same
        // value.
        if (Objects.equals(this.reverse.get(value), key)) {
            this.reverse.remove(value);
        }
    }

    @Override
    public final void putAll(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Object remove(Object key) {
        Object remove = super.remove(key);
        // For a Collection value, each element that maps back to this key is removed from reverse
        // along with the collection itself.
        if (remove instanceof Collection) {
            for (Object obj2 : (Collection) remove) {
                removeReverse(obj2, key);
            }
            removeReverse(remove, key);
        } else {
            removeReverse(remove, key);
        }
        return remove;
    }
}
