package app.actions;

import app.parcel.ParcelReader;

/**
 * Stateless ParcelReader subclass exposed as one shared INSTANCE; adds no members.
 */
public final class CloseAction extends ParcelReader {
    public static final CloseAction INSTANCE = new CloseAction();
}
