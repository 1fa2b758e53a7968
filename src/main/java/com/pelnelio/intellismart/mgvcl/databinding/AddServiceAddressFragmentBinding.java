/*
 * Holds the views of the add service account form: a container, a radio group, a list of dynamic
 * form rows and a bottom bar with previous, next and cancel buttons. The inflate overloads create
 * the layout and pass its root to bind, which looks up each view by id and either builds the
 * binding or throws for the first missing one. The root must be a LinearLayout because bind casts
 * it. Fields are public and final, set once by the public constructor.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMButton;

/**
 * Views of the add service account form (add_service_address_fragment).
 */
public final class AddServiceAddressFragmentBinding {
  public final LinearLayout root;

  public final LinearLayout layMainContainerView;

  public final RadioGroup radioMobileorEmail;

  public final RecyclerView rcvDynamicForms;

  public final LinearLayout layNextPrevBottomLayout;

  public final SCMButton btnPrevious;

  public final SCMButton btnNext;

  public final SCMButton btnCancel;

  /**
   * Public, so a binding can be built from views already at hand without bind's lookups; nothing
   * here checks arguments for null.
   */
  public AddServiceAddressFragmentBinding(LinearLayout root, LinearLayout layMainContainerView, RadioGroup radioMobileorEmail, RecyclerView rcvDynamicForms, LinearLayout layNextPrevBottomLayout, SCMButton btnPrevious, SCMButton btnNext, SCMButton btnCancel) {
    this.root = root;
    this.layMainContainerView = layMainContainerView;
    this.radioMobileorEmail = radioMobileorEmail;
    this.rcvDynamicForms = rcvDynamicForms;
    this.layNextPrevBottomLayout = layNextPrevBottomLayout;
    this.btnPrevious = btnPrevious;
    this.btnNext = btnNext;
    this.btnCancel = btnCancel;
  }

  public static AddServiceAddressFragmentBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes get no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  public static AddServiceAddressFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so bind gets the layout's
    // root rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.add_service_address_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static AddServiceAddressFragmentBinding bind(View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // Every failed lookup breaks out of this block to the throw; the return inside is reached only
    // when all seven views are found.
    missingId: {
      // Lookups follow field order, so if several views are missing only the first in this order
      // is reported.
      id = R.id.layMainContainerView;
      LinearLayout layMainContainerView = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (layMainContainerView == null) {
        break missingId;
      }

      id = R.id.radioMobileorEmail;
      RadioGroup radioMobileorEmail = (RadioGroup) ViewFinder.findChildView(rootView, id);
      if (radioMobileorEmail == null) {
        break missingId;
      }

      id = R.id.rcvDynamicForms;
      RecyclerView rcvDynamicForms = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (rcvDynamicForms == null) {
        break missingId;
      }

      id = R.id.layNextPrevBottomLayout;
      LinearLayout layNextPrevBottomLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (layNextPrevBottomLayout == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      SCMButton btnPrevious = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnNext;
      SCMButton btnNext = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      SCMButton btnCancel = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new AddServiceAddressFragmentBinding((LinearLayout) rootView, layMainContainerView, radioMobileorEmail, rcvDynamicForms, layNextPrevBottomLayout, btnPrevious, btnNext, btnCancel);
    }
    // The full resource name, for example one ending in id/btnCancel, goes into the exception
    // message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
