/*
 * Binds the paperless card's four views from an inflated root, in a fixed order. bind looks each
 * view up through ViewFinder.findChildView and casts it. The first lookup that returns null leaves
 * the labelled block with id still holding that view's resource id. The root is cast to
 * ConstraintLayout, so a root of another type fails with ClassCastException.
 */
package bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Views of the not-enrolled paperless card: icon, title, description and the enroll button.
 */
public final class ConstraintLayoutBinding {
  public final ConstraintLayout root;

  public final IconTextView iconView;

  public final SCMTextView titleText;

  public final SCMTextView titleDescText;

  public final SCMButton enrollButton;

  public ConstraintLayoutBinding(ConstraintLayout root, IconTextView iconView, SCMTextView titleText,
      SCMTextView titleDescText, SCMButton enrollButton) {
    this.root = root;
    this.iconView = iconView;
    this.titleText = titleText;
    this.titleDescText = titleDescText;
    this.enrollButton = enrollButton;
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static ConstraintLayoutBinding bind(View rootView) {
    int id;
    // Breaking out of this block skips the return, so control falls to the throw with id naming
    // the view that was not found.
    missingId: {
      id = R.id.iconView;
      IconTextView iconView = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.titleText;
      SCMTextView titleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.titleDescText;
      SCMTextView titleDescText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (titleDescText == null) {
        break missingId;
      }
      id = R.id.enrollButton;
      SCMButton enrollButton = (SCMButton) ViewFinder.findChildView(rootView, id);
      if (enrollButton == null) {
        break missingId;
      }
      return new ConstraintLayoutBinding((ConstraintLayout) rootView, iconView, titleText, titleDescText, enrollButton);
    }
    // getResourceName gives the id's full resource name, so the message names the missing view
    // rather than its number.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
