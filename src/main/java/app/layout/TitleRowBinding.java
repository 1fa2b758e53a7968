/*
 * Holds a ConstraintLayout row with an icon, a label and a subtitle for two row layouts with
 * different ids. bindSubtitle looks up icMore, lblTitle and tvSubTitle, and bindCheckLabel looks
 * up chkLabelTitle, txtDynamic and txtInfoIconExternal. Each throws with the resource name of the
 * first id it cannot find. getTitleText returns subtitleText, not labelText.
 */
package app.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.storage.ViewFinder;

import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;

public final class TitleRowBinding {
  public final ConstraintLayout rootLayout;

  public final IconTextView iconView;

  public final SCMTextView labelText;

  public final SCMTextView subtitleText;

  /** The row's value text: the subtitle, which shows the chosen option. */
  public SCMTextView getTitleText() {
    return subtitleText;
  }

  public TitleRowBinding(ConstraintLayout rootView, IconTextView iconView, SCMTextView labelText,
      SCMTextView subtitleText) {
    this.rootLayout = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
  }

  /**
   * Sets the same fields as the constructor above with the icon last; labelText and subtitleText
   * share a type in both, so passing them swapped would compile.
   */
  public TitleRowBinding(ConstraintLayout rootView, SCMTextView labelText,
      SCMTextView subtitleText, IconTextView iconView) {
    this.rootLayout = rootView;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
  }

  /**
   * Each lookup assigns id before searching, so a break leaves id naming the absent view for the
   * message.
   */
  public static TitleRowBinding bindSubtitle(View rootView) {
    int id;
    missingId: {
      id = R.id.icMore;
      IconTextView iconView = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      SCMTextView labelText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      SCMTextView subtitleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so an absent view is reported
      // before a wrong root type.
      return new TitleRowBinding((ConstraintLayout) rootView, iconView, labelText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TitleRowBinding bindCheckLabel(View rootView) {
    int id;
    missingId: {
      id = R.id.chkLabelTitle;
      SCMTextView labelText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.txtDynamic;
      SCMTextView subtitleText = (SCMTextView) ViewFinder.findChildView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.txtInfoIconExternal;
      IconTextView iconView = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Here txtDynamic fills subtitleText, so getTitleText returns that view.
      return new TitleRowBinding((ConstraintLayout) rootView, labelText, subtitleText, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
