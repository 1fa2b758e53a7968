/*
 * Component with no state or members that only implements BindingEntry and ComponentMarker.
 */
package app.init;

import app.components.BindingEntry;
import app.providers.ComponentMarker;

public final class BindingComponent implements BindingEntry, ComponentMarker {
}
