/*
 * Ties the outage detail layout's views to fields. inflate builds the layout detached, adds it to
 * the parent when asked, and calls bind. bind finds each view with ViewFinder.findChildView in
 * field order and casts it to its widget type. The pin detail view is not kept as a View but
 * wrapped by OutageDetailPageItemBinding.bind, so its own labels must be present as well. Any
 * missing view ends in a NullPointerException naming its resource, and a root that is not a
 * LinearLayout fails the cast when the binding is built.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.module.outage.viewPager.NonSwipeAbleViewPager;

/**
 * Views of the outage detail screen (outage_detail_fragment): the cluster summary with its pager,
 * and the single pin detail.
 */
public final class OutageDetailFragmentBinding {
  public final LinearLayout root;
  public final LinearLayout llClusterDetail;
  public final TextView txtNumberOutage;
  public final TextView txtCustomer;
  public final NonSwipeAbleViewPager vpOutageDetail;
  public final LinearLayout llPageController;
  /**
   * actionPrevious and actionNext are kept as plain View, so a view of any type under these ids is
   * accepted; bind only checks that each is present.
   */
  public final View actionPrevious;
  public final TextView tvPageCounter;
  public final View actionNext;
  /**
   * Nested binding over the view with id llPinDetail, giving access to that block's own labels.
   */
  public final OutageDetailPageItemBinding llPinDetail;
  /**
   * Public and unchecked, so code that builds a binding by hand, rather than through bind, may
   * leave fields null.
   */
  public OutageDetailFragmentBinding(LinearLayout root, LinearLayout llClusterDetail, TextView txtNumberOutage, TextView txtCustomer, NonSwipeAbleViewPager vpOutageDetail, LinearLayout llPageController, View actionPrevious, TextView tvPageCounter, View actionNext, OutageDetailPageItemBinding llPinDetail) {
    this.root = root;
    this.llClusterDetail = llClusterDetail;
    this.txtNumberOutage = txtNumberOutage;
    this.txtCustomer = txtCustomer;
    this.vpOutageDetail = vpOutageDetail;
    this.llPageController = llPageController;
    this.actionPrevious = actionPrevious;
    this.tvPageCounter = tvPageCounter;
    this.actionNext = actionNext;
    this.llPinDetail = llPinDetail;
  }

  public static OutageDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the inflater return the layout's own root instead of the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.outage_detail_fragment, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static OutageDetailFragmentBinding bind(View rootView) {
    // Holds the id being looked up, so after a break the throw below names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.llClusterDetail;
      // The cast runs before the null check. A view of another type under this id throws
      // ClassCastException rather than the missing-view exception, while a null result passes the
      // cast and is caught below.
      LinearLayout llClusterDetail = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llClusterDetail == null) {
        break missingId;
      }

      id = R.id.txtNumberOutage;
      TextView txtNumberOutage = (TextView) ViewFinder.findChildView(rootView, id);
      if (txtNumberOutage == null) {
        break missingId;
      }

      id = R.id.txtCustomer;
      TextView txtCustomer = (TextView) ViewFinder.findChildView(rootView, id);
      if (txtCustomer == null) {
        break missingId;
      }

      id = R.id.vpOutageDetail;
      NonSwipeAbleViewPager vpOutageDetail = (NonSwipeAbleViewPager) ViewFinder.findChildView(rootView, id);
      if (vpOutageDetail == null) {
        break missingId;
      }

      id = R.id.llPageController;
      LinearLayout llPageController = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llPageController == null) {
        break missingId;
      }

      id = R.id.actionPrevious;
      View actionPrevious = ViewFinder.findChildView(rootView, id);
      if (actionPrevious == null) {
        break missingId;
      }

      id = R.id.tvPageCounter;
      TextView tvPageCounter = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvPageCounter == null) {
        break missingId;
      }

      id = R.id.actionNext;
      View actionNext = ViewFinder.findChildView(rootView, id);
      if (actionNext == null) {
        break missingId;
      }

      id = R.id.llPinDetail;
      // Taken as a plain View because OutageDetailPageItemBinding.bind does its own casting.
      View llPinDetail = ViewFinder.findChildView(rootView, id);
      if (llPinDetail == null) {
        break missingId;
      }

      // OutageDetailPageItemBinding.bind runs last. It casts the pin detail view to LinearLayout
      // and throws its own missing-view error if outageName, customerCount or outageTime is absent
      // inside that view.
      return new OutageDetailFragmentBinding((LinearLayout) rootView, llClusterDetail, txtNumberOutage, txtCustomer, vpOutageDetail, llPageController, actionPrevious, tvPageCounter, actionNext, OutageDetailPageItemBinding.bind(llPinDetail));
    }
    // For example, if vpOutageDetail is absent, id still holds R.id.vpOutageDetail at the break,
    // and its resource name ends the message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }

  /** The outage pager, under the name the pager buttons use. */
  public NonSwipeAbleViewPager getViewPager() {
    return vpOutageDetail;
  }
}
