/*
 * Holds the ServiceConfig passed in and a per-instance HashMap named cache that starts empty.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;

import config.ServiceConfig;

public final class ProviderRegistry {
    public final HashMap cache = new HashMap();
    public final ServiceConfig settings;

    public ProviderRegistry(Context context, ServiceConfig settings) {
        this.settings = settings;
    }
}
