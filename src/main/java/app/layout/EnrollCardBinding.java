/*
 * Holds typed views of an enroll card, or of a card showing a key and its value. bindEnroll finds
 * the button, two icons and two texts by id. It throws with the resource name of the first id it
 * cannot find, and otherwise returns a binding with variant 0. The key-value constructor leaves
 * every enroll view null and fills keyValue and valueText instead, so which fields are usable
 * depends on how the binding was built.
 */
package app.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class EnrollCardBinding {
  /**
   * Set by whichever constructor builds the binding; bindEnroll always passes 0.
   */
  public final int variant;

  public final ConstraintLayout rootLayout;

  public final SCMButton enrollButton;

  public final ConstraintLayout contentLayout;

  public final IconTextView iconView;

  public final IconTextView infoIconView;

  public final SCMTextView titleText;

  public final SCMTextView titleDescText;

  public EnrollCardBinding(ConstraintLayout rootView, SCMButton enrollButton,
      ConstraintLayout contentLayout, IconTextView iconView, IconTextView infoIconView,
      SCMTextView titleText, SCMTextView titleDescText, int variant) {
    this.variant = variant;
    this.rootLayout = rootView;
    this.enrollButton = enrollButton;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.infoIconView = infoIconView;
    this.titleText = titleText;
    this.titleDescText = titleDescText;
  }

  /** The key text and its value of a card built from two texts; null on the enroll cards. */
  public SCMTextView keyValue;

  public SCMTextView valueText;

  /**
   * A card showing one key and its value, such as the bill date of the paperless summary.
   */
  public EnrollCardBinding(ConstraintLayout rootView, SCMTextView keyValue, SCMTextView valueText,
      int variant) {
    // Delegates with null for all six enroll views, so a key-value card has no button, icons or
    // titles.
    this(rootView, null, null, null, null, null, null, variant);
    this.keyValue = keyValue;
    this.valueText = valueText;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Needs a ConstraintLayout root, cast once the button is found. On an absent view, id still
   * holds its id when the block is left, and the message carries that id's resource name.
   */
  public static EnrollCardBinding bindEnroll(View rootView) {
    int id;
    missingId: {
      id = R.id.btnEnroll;
      SCMButton enrollButton = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (enrollButton == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.icIcon;
      IconTextView iconView = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.icInfoIcon;
      IconTextView infoIconView = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (infoIconView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SCMTextView titleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTitleDesc;
      SCMTextView titleDescText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleDescText == null) {
        break missingId;
      }

      // The root goes in twice, so rootLayout and contentLayout are the same layout.
      return new EnrollCardBinding((ConstraintLayout) rootView, enrollButton, rootLayout, iconView,
          infoIconView, titleText, titleDescText, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
