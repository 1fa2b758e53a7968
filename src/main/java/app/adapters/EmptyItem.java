/*
 * Declares a final subclass of k3_2 that adds no members.
 */
package app.adapters;

import com.google.android.gms.internal.measurement.k3_2;

public final class EmptyItem extends k3_2 {
}
