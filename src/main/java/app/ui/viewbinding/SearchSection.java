/*
 * Binds a search bar layout to its edit text, checking at bind time that the field exists and
 * otherwise failing with the missing view's resource name.
 */
package app.ui.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import app.storage.ViewFinder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.SCMEditText;

/**
 * A search bar: its layout and the text field it holds.
 */
public final class SearchSection {
  public final LinearLayout layout;

  private final SCMEditText payload;

  public SearchSection(LinearLayout layout, SCMEditText payload) {
    this.layout = layout;
    this.payload = payload;
  }

  public SCMEditText getPayload() {
    return payload;
  }

  /** The bar's done icon (txtSearchDone), which runs the search. */
  public View getCorrelationId() {
    // The view is looked up on each call and is null if the layout has no such view.
    return layout.findViewById(R.id.txtSearchDone);
  }

  /**
   * rootView must itself be the LinearLayout, or the cast throws ClassCastException.
   */
  public static SearchSection bind(View rootView) {
    SCMEditText payload = (SCMEditText) ViewFinder.findChildView(rootView, R.id.edtSearch);
    if (payload != null) {
      return new SearchSection((LinearLayout) rootView, payload);
    }
    String missingName = rootView.getResources().getResourceName(R.id.edtSearch);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
