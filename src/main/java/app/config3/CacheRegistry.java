/*
 * Shared static caches for the whole process: three concurrent maps, three plain lists and a
 * version counter, all raw-typed and created once at class load.
 */
package app.config3;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/** Static in-memory caches. */
public abstract class CacheRegistry {
    public static final ConcurrentHashMap mainCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap auxCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap indexCache = new ConcurrentHashMap<>();

    public static final ArrayList pendingList = new ArrayList<>();
    public static final ArrayList retryList = new ArrayList<>();
    public static final ArrayList completedList = new ArrayList<>();
    public static int cacheVersion;
}
