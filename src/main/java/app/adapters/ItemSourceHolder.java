/*
 * Holds one fragment binding in a mutable public field.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

import binding.FragmentBinding;

public final class ItemSourceHolder extends k3_2 {

    public FragmentBinding data;
}
