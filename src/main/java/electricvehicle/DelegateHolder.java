/*
 * Holds one final reference to a ChargingStationListFragment, set at construction.
 */
package electricvehicle;

public final class DelegateHolder {
    public final ChargingStationListFragment delegate;

    public DelegateHolder(ChargingStationListFragment delegate) {
        this.delegate = delegate;
    }
}
