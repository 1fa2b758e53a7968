package util.bimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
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
        // Re-putting a copy of the entries rebuilds reverse, so the clone never shares it with
        // this map.
        biMap.putAll((Map) super.clone());
        return biMap;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        this.reverse.put(obj2, obj);
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        // Each entry goes through put so it also lands in reverse.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Object remove(Object key) {
        Object remove = super.remove(key);
        // For a Collection value, each element is removed from reverse instead of the collection
        // itself.
        if (remove instanceof Collection) {
            for (Object obj2 : (Collection) remove) {
                this.reverse.remove(obj2);
            }
        } else {
            this.reverse.remove(remove);
        }
        return remove;
    }
}
