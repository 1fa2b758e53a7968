/*
 * Abstract subclass of k3_2 that adds no members of its own.
 */
package app.loader;

import com.google.android.gms.internal.measurement.k3_2;

public abstract class BaseMeasurementTask extends k3_2 {
}
