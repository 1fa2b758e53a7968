/*
 * Keeps the single SCMTextView of a LinearLayout-rooted item so callers can reach it.
 */
package app.layout;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelnelio.scm.application.widget.SCMTextView;

public final class TextItemBinding {
  @NonNull
  public final SCMTextView textView;

  public TextItemBinding(@NonNull LinearLayout rootView, @NonNull SCMTextView textView) {
    this.textView = textView;
  }

}
