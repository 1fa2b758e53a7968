/*
 * Extends k3_2 with a replaceable CompareUsageBinding, source, which stays null until setBinding
 * is called. It also holds a SeriesStyleResolver built with 13, and because that field is final,
 * getSeriesResolver always returns the same instance.
 */
package app.garvavio.module;

import app.billing2.SeriesStyleResolver;

import com.google.android.gms.internal.measurement.k3_2;

import app.layout.CompareUsageBinding;

public final class ListBinding extends k3_2 {
    public CompareUsageBinding source;
    public final SeriesStyleResolver cache = new SeriesStyleResolver(13);

    public CompareUsageBinding getBinding() {
        return source;
    }

    public void setBinding(CompareUsageBinding binding) {
        this.source = binding;
    }

    public SeriesStyleResolver getSeriesResolver() {
        return cache;
    }
}
