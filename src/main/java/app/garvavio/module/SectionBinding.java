/*
 * Extends k3_2 and adds one public WeatherOptionsBinding field, binding, which starts null.
 */
package app.garvavio.module;

import com.google.android.gms.internal.measurement.k3_2;

import app.layout.WeatherOptionsBinding;

public final class SectionBinding extends k3_2 {
    public WeatherOptionsBinding binding;
}
