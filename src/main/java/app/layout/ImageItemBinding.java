/*
 * Keeps the AppCompatImageView of a LinearLayout-rooted item so callers can reach it; no other
 * view is kept.
 */
package app.layout;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class ImageItemBinding {
  @NonNull
  public final AppCompatImageView imageView;

  public ImageItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      int variant) {
    this.imageView = imageView;
  }

}
