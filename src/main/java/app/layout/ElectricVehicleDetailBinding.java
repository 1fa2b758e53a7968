/*
 * Builds the typed views of the electric vehicle detail screen, either by inflating the layout or
 * by binding an existing root. Both paths end in bind, which asks ViewFinder.findChildView for
 * each ID in turn and stops at the first null. All lookups sit in one labeled block whose only
 * normal exit is the return. The code after the block therefore runs only after a break, when id
 * still holds the ID that was not found.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.widget.NestedScrollView;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

/**
 * Views of fragment_ev_detail.
 */
public final class ElectricVehicleDetailBinding {
  public final NestedScrollView root;

  public final SCMImageView imvElectricCar;

  public final IconTextView ivChargeStatus;

  public final SCMTextView tvChargingPercentage;

  public final SCMTextView tvChargeStatus;

  public final SCMTextView tvCurrentBattery;

  public final SCMTextView tvModelNumber;

  public final SCMTextView tvElectricVehicleMakerValue;

  public final SCMTextView tvCurrentDrivingRangeValue;

  public final SCMTextView tvConnectorTypeValue;

  public final SCMTextView tvBatteryUsableValue;

  public final SCMTextView tvBatteryEfficiencyValue;

  public final SCMTextView tvBatteryCapacityValue;

  public ElectricVehicleDetailBinding(NestedScrollView root, SCMImageView imvElectricCar, IconTextView ivChargeStatus, SCMTextView tvChargingPercentage, SCMTextView tvChargeStatus, SCMTextView tvCurrentBattery, SCMTextView tvModelNumber, SCMTextView tvElectricVehicleMakerValue, SCMTextView tvCurrentDrivingRangeValue, SCMTextView tvConnectorTypeValue, SCMTextView tvBatteryUsableValue, SCMTextView tvBatteryEfficiencyValue, SCMTextView tvBatteryCapacityValue) {
    this.root = root;
    this.imvElectricCar = imvElectricCar;
    this.ivChargeStatus = ivChargeStatus;
    this.tvChargingPercentage = tvChargingPercentage;
    this.tvChargeStatus = tvChargeStatus;
    this.tvCurrentBattery = tvCurrentBattery;
    this.tvModelNumber = tvModelNumber;
    this.tvElectricVehicleMakerValue = tvElectricVehicleMakerValue;
    this.tvCurrentDrivingRangeValue = tvCurrentDrivingRangeValue;
    this.tvConnectorTypeValue = tvConnectorTypeValue;
    this.tvBatteryUsableValue = tvBatteryUsableValue;
    this.tvBatteryEfficiencyValue = tvBatteryEfficiencyValue;
    this.tvBatteryCapacityValue = tvBatteryCapacityValue;
  }

  public NestedScrollView getRoot() {
    return root;
  }

  public static ElectricVehicleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root, not the
    // parent, and bind needs that root. The parent still supplies layout parameters, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_ev_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView fails with a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root was added, so a missing view throws while the root is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static ElectricVehicleDetailBinding bind(View rootView) {
    // id is declared outside the block so its last value can still be read after a break.
    int id;
    missingId: {
      // Setting id before each lookup keeps it on the view being searched for. For example, if
      // tvModelNumber is absent, id equals R.id.tvModelNumber at the break and the message names
      // that ID. The five views already found are dropped.
      id = R.id.imvElectricCar;
      // Each cast is checked only at runtime. A view of another class under this ID throws
      // ClassCastException, not the NullPointerException below.
      SCMImageView imvElectricCar = (SCMImageView) ViewFinder.findChildView(rootView, id);
      if (imvElectricCar == null) {
        break missingId;
      }

      id = R.id.ivChargeStatus;
      IconTextView ivChargeStatus = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (ivChargeStatus == null) {
        break missingId;
      }

      id = R.id.tvChargingPercentage;
      SCMTextView tvChargingPercentage = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvChargingPercentage == null) {
        break missingId;
      }

      id = R.id.tvChargeStatus;
      SCMTextView tvChargeStatus = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvChargeStatus == null) {
        break missingId;
      }

      id = R.id.tvCurrentBattery;
      SCMTextView tvCurrentBattery = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvCurrentBattery == null) {
        break missingId;
      }

      id = R.id.tvModelNumber;
      SCMTextView tvModelNumber = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvModelNumber == null) {
        break missingId;
      }

      id = R.id.tvElectricVehicleMakerValue;
      SCMTextView tvElectricVehicleMakerValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvElectricVehicleMakerValue == null) {
        break missingId;
      }

      id = R.id.tvCurrentDrivingRangeValue;
      SCMTextView tvCurrentDrivingRangeValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvCurrentDrivingRangeValue == null) {
        break missingId;
      }

      id = R.id.tvConnectorTypeValue;
      SCMTextView tvConnectorTypeValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvConnectorTypeValue == null) {
        break missingId;
      }

      id = R.id.tvBatteryUsableValue;
      SCMTextView tvBatteryUsableValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvBatteryUsableValue == null) {
        break missingId;
      }

      id = R.id.tvBatteryEfficiencyValue;
      SCMTextView tvBatteryEfficiencyValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvBatteryEfficiencyValue == null) {
        break missingId;
      }

      id = R.id.tvBatteryCapacityValue;
      SCMTextView tvBatteryCapacityValue = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (tvBatteryCapacityValue == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeeded. The cast of rootView to
      // NestedScrollView can still throw ClassCastException if the layout root is another type.
      return new ElectricVehicleDetailBinding((NestedScrollView) rootView, imvElectricCar, ivChargeStatus, tvChargingPercentage, tvChargeStatus, tvCurrentBattery, tvModelNumber, tvElectricVehicleMakerValue, tvCurrentDrivingRangeValue, tvConnectorTypeValue, tvBatteryUsableValue, tvBatteryEfficiencyValue, tvBatteryCapacityValue);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
