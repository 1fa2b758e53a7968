/*
 * A k3_2 subclass that adds no members of its own.
 */
package app.service;

import com.google.android.gms.internal.measurement.k3_2;

public final class SyncService extends k3_2 {
}
