/*
 * A k3_2 subclass with one CalendarBinding field, config.
 */
package app.service;

import com.google.android.gms.internal.measurement.k3_2;

import bindings.CalendarBinding;

public final class ServiceWithConfig extends k3_2 {
    public CalendarBinding config;

}
