/*
 * Three cache tiers, declared in the order memory, disk, then network.
 */
package app.loader;

public enum CacheLevel {
    MEMORY,
    DISK,
    NETWORK
}
