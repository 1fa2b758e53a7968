/*
 * Extends k3_2 with one ChartBinding field, source, which getBinding reads and setBinding
 * replaces; it starts null.
 */
package app.garvavio.module;

import com.google.android.gms.internal.measurement.k3_2;

import app.layout.ChartBinding;

public final class DetailBinding extends k3_2 {
    public ChartBinding source;

    public ChartBinding getBinding() {
        return source;
    }

    public void setBinding(ChartBinding binding) {
        this.source = binding;
    }
}
