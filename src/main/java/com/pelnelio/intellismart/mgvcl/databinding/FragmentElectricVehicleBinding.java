/*
 * Binds fragment_electric_vehicle: a content layout with the vehicle list and two buttons, plus an
 * included empty-state section under the clNoElectricVehicles id. bind requires every child in
 * field order, then binds the included section with EvEmptyStateBinding.bind. A missing icon,
 * title, description or enroll button inside that section also ends in NullPointerException,
 * naming that inner view. The list content and the empty state are both held at once; nothing here
 * chooses which is shown.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;

/**
 * Views of fragment_electric_vehicle.
 */
public final class FragmentElectricVehicleBinding {
  public final CoordinatorLayout root;

  public final ConstraintLayout clElectricVehicles;

  public final RecyclerView rcvElectricVehicle;

  public final SCMButton btnAddEV;

  public final SCMButton btnViewChargingStations;

  /**
   * Holds a nested binding rather than a view; its root field is the view found under
   * clNoElectricVehicles.
   */
  public final EvEmptyStateBinding clNoElectricVehicles;

  public FragmentElectricVehicleBinding(CoordinatorLayout root, ConstraintLayout clElectricVehicles, RecyclerView rcvElectricVehicle, SCMButton btnAddEV, SCMButton btnViewChargingStations, EvEmptyStateBinding clNoElectricVehicles) {
    this.root = root;
    this.clElectricVehicles = clElectricVehicles;
    this.rcvElectricVehicle = rcvElectricVehicle;
    this.btnAddEV = btnAddEV;
    this.btnViewChargingStations = btnViewChargingStations;
    this.clNoElectricVehicles = clNoElectricVehicles;
  }

  public CoordinatorLayout getRoot() {
    return root;
  }

  public static FragmentElectricVehicleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; when attachToParent is true the
    // view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_electric_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static FragmentElectricVehicleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clElectricVehicles;
      ConstraintLayout clElectricVehicles = (ConstraintLayout) ViewFinder.findChildView(rootView, id);
      if (clElectricVehicles == null) {
        break missingId;
      }

      id = R.id.rcvElectricVehicle;
      RecyclerView rcvElectricVehicle = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (rcvElectricVehicle == null) {
        break missingId;
      }

      id = R.id.btnAddEV;
      SCMButton btnAddEV = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnAddEV == null) {
        break missingId;
      }

      id = R.id.btnViewChargingStations;
      SCMButton btnViewChargingStations = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnViewChargingStations == null) {
        break missingId;
      }

      id = R.id.clNoElectricVehicles;
      // Fetched as a plain View because it goes to EvEmptyStateBinding.bind, which does its own
      // casting and checks.
      View clNoElectricVehiclesView = ViewFinder.findChildView(rootView, id);
      if (clNoElectricVehiclesView == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly and skips the error path
      // below, so the message names the inner view's id rather than clNoElectricVehicles.
      EvEmptyStateBinding clNoElectricVehicles = EvEmptyStateBinding.bind(clNoElectricVehiclesView);

      // The root must be a CoordinatorLayout or this cast throws ClassCastException after all
      // children were found.
      return new FragmentElectricVehicleBinding((CoordinatorLayout) rootView, clElectricVehicles, rcvElectricVehicle, btnAddEV, btnViewChargingStations, clNoElectricVehicles);
    }
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
