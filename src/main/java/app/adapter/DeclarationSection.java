/*
 * An empty final subclass of k3_2 that adds no fields or methods.
 */
package app.adapter;

import com.google.android.gms.internal.measurement.k3_2;

public final class DeclarationSection extends k3_2 {
}
