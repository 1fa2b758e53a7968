/*
 * Wraps a TabLayout held under a RelativeLayout root and exposes it under two screen-specific
 * names.
 */
package app.layout;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public final class TabItemBinding {
  @NonNull
  public final TabLayout tabLayout;

  public TabItemBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout tabLayout,
      int variant) {
    this.tabLayout = tabLayout;
  }

  /** The billing tabs (tlBilling). */
  public TabLayout getTlBilling() {
    // getTlBilling and getTlService return the same TabLayout.
    return tabLayout;
  }

  /** The service option tabs (tlService). */
  public TabLayout getTlService() {
    return tabLayout;
  }
}
