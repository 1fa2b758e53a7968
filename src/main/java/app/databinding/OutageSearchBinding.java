package app.databinding;

import android.view.View;
import android.widget.EditText;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the outage search bar: the search field and the search action icon.
 */
public final class OutageSearchBinding {
  public final View root;

  public final EditText searchInput;

  public final View actionButton;

  public OutageSearchBinding(View root, EditText searchInput, View actionButton) {
    this.root = root;
    this.searchInput = searchInput;
    this.actionButton = actionButton;
  }

  public static OutageSearchBinding bind(View root) {
    return new OutageSearchBinding(root, root.findViewById(R.id.etSearch), root.findViewById(R.id.iconSearch));
  }
}
