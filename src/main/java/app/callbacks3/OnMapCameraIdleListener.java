package app.callbacks3;

/**
 * Marks the parent screen that refetches charging stations when its child map's camera comes to
 * rest on a new centre.
 */
public interface OnMapCameraIdleListener {
}
