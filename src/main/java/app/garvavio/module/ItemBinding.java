/*
 * Extends k3_2 and adds one public AnimationHolder field, binding, which starts null.
 */
package app.garvavio.module;

import com.google.android.gms.internal.measurement.k3_2;

import animation.AnimationHolder;

public final class ItemBinding extends k3_2 {
    public AnimationHolder binding;
}
