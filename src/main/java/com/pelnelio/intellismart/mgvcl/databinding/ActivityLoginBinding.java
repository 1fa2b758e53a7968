/*
 * Binds the login screen's scroll root and its one nested content layout. bind checks only that
 * the content view exists and hands it to ContentLoginBinding.bind for the views inside it.
 */
package com.pelnelio.intellismart.mgvcl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import com.pelnelio.intellismart.mgvcl.R;

/**
 * Views of the login screen, layout activity_login.
 */
public final class ActivityLoginBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ContentLoginBinding content;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ActivityLoginBinding(ScrollView rootView, ContentLoginBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; this binding has no overload that attaches to a container.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  /**
   * Finds each view by its id; the first missing one is named in the NullPointerException.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      View contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }
      // The views inside content are looked up by ContentLoginBinding.bind within that subtree,
      // not by this method.
      ContentLoginBinding content = ContentLoginBinding.bind(contentView);

      // The cast requires the layout's top element to be a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
