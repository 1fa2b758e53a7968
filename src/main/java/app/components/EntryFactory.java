package app.components;

/**
 * The lifecycle object that the retained (per-activity) component provides.
 */
public final class EntryFactory {
}
