package app.providers;

/**
 * Marks the app's generated dependency components.
 */
public interface ComponentMarker {
}
