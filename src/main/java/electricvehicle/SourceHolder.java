/*
 * Holds one final reference to a ChargingStationsFragment, set at construction.
 */
package electricvehicle;

public final class SourceHolder {
    public final ChargingStationsFragment source;

    public SourceHolder(ChargingStationsFragment source) {
        this.source = source;
    }
}
