/*
 * Holds a LinearLayout root and one title text for two row layouts that differ in the title's id.
 * bindLabelTitle needs txtLabelTitle and bindOptionTitle needs tvOptionTitle, and each throws with
 * the id's resource name when that id is absent. getSectionTitle, getTvTitle and getOption all
 * return the same titleText field.
 */
package app.layout;

import android.view.View;
import android.widget.LinearLayout;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class LabelTitleBinding {
  public final LinearLayout rootView;

  public final LinearLayout rootLayout;

  public final SCMTextView titleText;

  public LabelTitleBinding(LinearLayout rootView, LinearLayout rootLayout, SCMTextView titleText
      ) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  /**
   * Sets the same fields as the constructor above in another order; the differing parameter types
   * pick which overload runs.
   */
  public LabelTitleBinding(LinearLayout rootView, SCMTextView titleText, LinearLayout rootLayout
      ) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  public SCMTextView getSectionTitle() {
    return titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /** The option row's text (the title slot). */
  public SCMTextView getTvTitle() {
    return titleText;
  }

  public SCMTextView getOption() {
    return titleText;
  }

  public static LabelTitleBinding bindLabelTitle(View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any absent-view check.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.txtLabelTitle;
      SCMTextView titleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root fills both rootView and rootLayout, so the two fields are one object.
      return new LabelTitleBinding((LinearLayout) rootView, rootLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LabelTitleBinding bindOptionTitle(View rootView) {
    int id;
    missingId: {
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.tvOptionTitle;
      SCMTextView titleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LabelTitleBinding((LinearLayout) rootView, rootLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
