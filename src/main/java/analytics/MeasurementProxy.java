/*
 * Implements AnalyticsInterface by forwarding every call to one e1_2 client that is fixed at
 * construction. Methods that return nothing wrap their arguments, together with the client, in a
 * task object and pass it to client.b. getEntries, getEntryMap and zza call client methods
 * directly and return their results. The zz getters each create a fresh e0_2 receiver and pass it
 * inside a v0_2 task to client.b. They then read the value back through receiver.c and e0_2.d and
 * cast it to Long or String.
 */
package analytics;

import analytics.api.AnalyticsInterface;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.internal.measurement.s0_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.v0_2;
import com.google.android.gms.internal.measurement.y0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MeasurementProxy implements AnalyticsInterface {
    /**
     * Shared by every method, and each task object receives this same client as its first
     * constructor argument.
     */
    public final e1_2 client;

    public MeasurementProxy(e1_2 client) {
        this.client = client;
    }

    @Override
    public final void startForName(String name) {
        e1_2 client = this.client;
        // startForName and stopForName build the same u0_2 task and differ only in the last
        // argument: 0 here and 1 in stopForName.
        client.b(new u0_2(client, name, 0));
    }

    @Override
    public final void sendBundleTask(String first, String second, Bundle bundle) {
        e1_2 client = this.client;
        // sendBundleTask and sendBundleEvent take the same arguments but build different task
        // classes: s0_2 here and y0_2 in sendBundleEvent.
        client.b(new s0_2(client, first, second, bundle, 0));
    }

    @Override
    public final List getEntries(String first, String second) {
        return this.client.e(first, second);
    }

    @Override
    public final Map getEntryMap(String first, String second, boolean flag) {
        return this.client.f(first, second, flag);
    }

    @Override
    public final void stopForName(String name) {
        e1_2 client = this.client;
        client.b(new u0_2(client, name, 1));
    }

    @Override
    public final void sendBundle(Bundle bundle) {
        e1_2 client = this.client;
        client.b(new r0_2(client, bundle, 0));
    }

    @Override
    public final void sendBundleEvent(String first, String second, Bundle bundle) {
        e1_2 client = this.client;
        client.b(new y0_2(client, first, second, bundle));
    }

    @Override
    public final int zza(String name) {
        return this.client.c(name);
    }

    @Override
    public final long zzb() {
        e1_2 client = this.client;
        e0_2 receiver = new e0_2();
        // Every getter builds the same v0_2 task kind; only the integer differs: 2 here, and 1, 4,
        // 3 and 0 in zzh, zzi, zzj and zzk.
        client.b(new v0_2(client, receiver, 2));
        // Kept as a boxed Long so that a null result reaches the fallback below instead of failing
        // on unboxing.
        Long value = (Long) e0_2.d(receiver.c(500L), Long.class);
        if (value != null) {
            return value.longValue();
        }
        // The fallback adds the pre-incremented client.f to a random long, so the counter on the
        // client grows by one per fallback. With f at 0, the first fallback adds 1 and the next
        // adds 2. The long sum wraps on overflow.
        long nanoTime = System.nanoTime();
        // The XOR of the two clocks seeds a new Random on each fallback call.
        long seed = nanoTime ^ System.currentTimeMillis();
        // Fall back to a locally generated id when no value arrived in time
        return new Random(seed).nextLong() + ++client.f;
    }

    @Override
    public final String zzh() {
        e1_2 client = this.client;
        e0_2 receiver = new e0_2();
        client.b(new v0_2(client, receiver, 1));
        // Passes 50 where the other getters pass 500. A null from e0_2.d is returned as null.
        return (String) e0_2.d(receiver.c(50L), String.class);
    }

    @Override
    public final String zzi() {
        e1_2 client = this.client;
        e0_2 receiver = new e0_2();
        client.b(new v0_2(client, receiver, 4));
        return (String) e0_2.d(receiver.c(500L), String.class);
    }

    @Override
    public final String zzj() {
        e1_2 client = this.client;
        e0_2 receiver = new e0_2();
        client.b(new v0_2(client, receiver, 3));
        return (String) e0_2.d(receiver.c(500L), String.class);
    }

    @Override
    public final String zzk() {
        e1_2 client = this.client;
        e0_2 receiver = new e0_2();
        client.b(new v0_2(client, receiver, 0));
        return (String) e0_2.d(receiver.c(500L), String.class);
    }
}
