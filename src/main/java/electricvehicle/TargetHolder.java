/*
 * Holds one final reference to an ElectricVehicleFragment, set at construction.
 */
package electricvehicle;

public final class TargetHolder {
    public final ElectricVehicleFragment target;

    public TargetHolder(ElectricVehicleFragment target) {
        this.target = target;
    }
}
