/*
 * A subclass of k3_2 with one assignable MoreItemBinding field, details.
 */
package app.adapter;

import app.layout.MoreItemBinding;

import com.google.android.gms.internal.measurement.k3_2;

public final class SettingsSection extends k3_2 {
    public MoreItemBinding details;
}
