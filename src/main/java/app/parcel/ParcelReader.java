package app.parcel;

/**
 * Base of the load states a media list is published with (OpenAction: loading, DismissAction: loaded).
 */
public abstract class ParcelReader {
}
