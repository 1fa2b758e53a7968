/*
 * Declares nothing, so implementers gain no methods or required behaviour.
 */
package app.outage2;

public interface OutageMapLegendScreen {
}
