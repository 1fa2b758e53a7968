/*
 * Extends k3_2 with one ThreeItemBinding field, source, which getBinding reads and setBinding
 * replaces; it stays null until set.
 */
package app.garvavio.module;

import com.google.android.gms.internal.measurement.k3_2;

import app.layout.ThreeItemBinding;

public final class LegendBinding extends k3_2 {
    public ThreeItemBinding source;

    public ThreeItemBinding getBinding() {
        return source;
    }

    public void setBinding(ThreeItemBinding binding) {
        this.source = binding;
    }
}
