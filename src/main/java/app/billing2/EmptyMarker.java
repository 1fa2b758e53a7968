/*
 * Declares no members, so any type can implement it as a marker.
 */
package app.billing2;

public interface EmptyMarker {}
