/*
 * Binds the three labels of one outage page: name, customer count and time. inflate builds the
 * page detached, attaches it when asked, then calls bind. OutageDetailFragmentBinding also calls
 * bind directly for its pin detail block, so that block must contain these three ids and have a
 * LinearLayout root. A missing label ends in a NullPointerException naming its resource.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of one outage detail page (outage_detail_page_item).
 */
public final class OutageDetailPageItemBinding {
  /**
   * Cast from the bound root by bind, so the page's root must be a LinearLayout.
   */
  public final LinearLayout root;

  public final TextView outageName;

  public final TextView customerCount;

  public final TextView outageTime;

  /**
   * Public and unchecked; values passed in are stored as given, null included.
   */
  public OutageDetailPageItemBinding(LinearLayout root, TextView outageName, TextView customerCount, TextView outageTime) {
    this.root = root;
    this.outageName = outageName;
    this.customerCount = customerCount;
    this.outageTime = outageTime;
  }

  public static OutageDetailPageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.outage_detail_page_item, parent, false);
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
  public static OutageDetailPageItemBinding bind(View rootView) {
    // Holds the id being looked up, so after a break the throw names the missing label.
    int id;
    missingId: {
      id = R.id.outageName;
      // The cast runs before the null check, so a view of the wrong type under this id throws
      // ClassCastException instead of the missing-view exception.
      TextView outageName = (TextView) ViewFinder.findChildView(rootView, id);
      if (outageName == null) {
        break missingId;
      }

      id = R.id.customerCount;
      TextView customerCount = (TextView) ViewFinder.findChildView(rootView, id);
      if (customerCount == null) {
        break missingId;
      }

      id = R.id.outageTime;
      TextView outageTime = (TextView) ViewFinder.findChildView(rootView, id);
      if (outageTime == null) {
        break missingId;
      }

      // Reached only when all three labels were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new OutageDetailPageItemBinding((LinearLayout) rootView, outageName, customerCount, outageTime);
    }
    // For example, a page lacking outageTime reaches here with id equal to R.id.outageTime, and
    // the message names that resource.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
