/*
 * Extends k3_2 and holds a replaceable DatePickerBinding, source, plus a SeriesStyleResolver and a
 * GraphViewBinder fixed at construction.
 */
package app.garvavio.module;

import app.billing2.SeriesStyleResolver;

import com.google.android.gms.internal.measurement.k3_2;

import app.db.dao.DatePickerBinding;
import app.graph.GraphViewBinder;

public final class PagerBinding extends k3_2 {
    public DatePickerBinding source;
    public final SeriesStyleResolver pool;
    public final GraphViewBinder palette;

    /**
     * The resolver is built with 11 and the binder with 3. Both fields are final, so
     * getSeriesResolver and getMarkerConfig return the same objects for the life of this instance,
     * while source stays null until setBinding is called.
     */
    public PagerBinding() {
        this.pool = new SeriesStyleResolver(11);
        this.palette = new GraphViewBinder(3);
    }

    public DatePickerBinding getBinding() {
        return source;
    }

    public void setBinding(DatePickerBinding binding) {
        this.source = binding;
    }

    public SeriesStyleResolver getSeriesResolver() {
        return pool;
    }

    public GraphViewBinder getMarkerConfig() {
        return palette;
    }
}
