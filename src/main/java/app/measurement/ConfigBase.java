/*
 * Abstract base with no members of its own; subclasses inherit from k3_2.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.k3_2;

public abstract class ConfigBase extends k3_2 {
}
