package app.actions;

import app.parcel.ParcelReader;

/**
 * Stateless ParcelReader subclass exposed as one shared INSTANCE; adds no members.
 */
public final class DismissAction extends ParcelReader {
    public static final DismissAction INSTANCE = new DismissAction();
}
