/*
 * Inflates the charging stations fragment layout and binds its header icons, content container and
 * nested search binding. inflate always inflates without attaching and then adds the root to the
 * parent by hand when asked, so both paths end in bind. bind looks the views up in field order
 * inside a labelled block. The first absent view breaks out, and the id it was looking for is
 * named in a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import app.storage.ViewFinder;
import http.ViewBindingHolder;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;

/**
 * Views of ev_charging_stations_fragment.
 */
public final class FragmentBinding {
  public final LinearLayout root;

  public final IconTextView iconFilterType;

  public final IconTextView iconViewType;

  public final IconTextView mapTypeLabel;

  public final FrameLayout fragmentContainer;

  /**
   * A nested binding built from the search view, not the search view itself.
   */
  public final ViewBindingHolder searchBinding;

  public FragmentBinding(LinearLayout root, IconTextView iconFilterType, IconTextView iconViewType, IconTextView mapTypeLabel, FrameLayout fragmentContainer, ViewBindingHolder searchBinding) {
    this.root = root;
    this.iconFilterType = iconFilterType;
    this.iconViewType = iconViewType;
    this.mapTypeLabel = mapTypeLabel;
    this.fragmentContainer = fragmentContainer;
    this.searchBinding = searchBinding;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent produce the root's layout
    // params without attaching it; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.ev_charging_stations_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the views in field order; the first one missing is named in the NullPointerException.
   */
  public static FragmentBinding bind(View rootView) {
    // Declared outside the block so that, after a break, it still holds the id of the lookup that
    // failed.
    int id;
    // The labelled block works as a forward jump: a break goes straight to the exception below,
    // and a full pass returns from inside the block.
    missingId: {
      id = R.id.iconFilterType;
      IconTextView iconFilterType = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconFilterType == null) {
        break missingId;
      }

      id = R.id.iconViewType;
      IconTextView iconViewType = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (iconViewType == null) {
        break missingId;
      }

      id = R.id.mapTypeLabel;
      IconTextView mapTypeLabel = (IconTextView) ViewFinder.findChildView(rootView, id);
      if (mapTypeLabel == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewFinder.findChildView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.searchBinding;
      // Only the view is checked for null here; whatever bindSearch then requires of it is left to
      // bindSearch.
      View searchView = ViewFinder.findChildView(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      ViewBindingHolder searchBinding = ViewBindingHolder.bindSearch(searchView);

      // The root is cast to LinearLayout only after all children are found, so a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new FragmentBinding((LinearLayout) rootView, iconFilterType, iconViewType, mapTypeLabel, fragmentContainer, searchBinding);
    }
    // Reached only through a break; getResourceName turns the id into its full resource name for
    // the message.
    String missingName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
