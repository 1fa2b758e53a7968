package app.maps;

/**
 * Marks the outage list screen that follows the map state of its parent.
 */
public interface MapStateCallback {
}
