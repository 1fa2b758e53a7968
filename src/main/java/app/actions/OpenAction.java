package app.actions;

import app.parcel.ParcelReader;

/**
 * Stateless ParcelReader subclass exposed as one shared INSTANCE; adds no members.
 */
public final class OpenAction extends ParcelReader {
    public static final OpenAction INSTANCE = new OpenAction();
}
