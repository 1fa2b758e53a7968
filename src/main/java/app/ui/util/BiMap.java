/*
 * Two-way map over two concurrent hash maps, where put keeps the reverse map in step with the
 * forward one.
 */
package app.ui.util;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public final class BiMap implements Serializable {
    public final ConcurrentHashMap forward = new ConcurrentHashMap();
    public final ConcurrentHashMap reverse = new ConcurrentHashMap();


    public final void put(Object key, Object value) {
        Object old = this.forward.put(key, value);
        if (old != null) {
            // This removes the reverse entry only if it still points to this key; for example,
            // put(a, 1) then put(a, 2) drops the entry from 1 to a.
            this.reverse.remove(old, key);
        }
        this.reverse.put(value, key);
    }
}
