/*
 * A static holder built at class load: a ModuleJsonFactory constant, and a LazyProvider wrapping
 * the LocationFactory companion instance.
 */
package app.core;

import app.billing5.ModuleJsonFactory;
import app.core.base.LazyProvider;

public final class DefaultsHolder {
    public static final ModuleJsonFactory SETTINGS = new ModuleJsonFactory(13, 0);
    public static final LazyProvider cacheClient;

    static {
        LocationFactory factory = LocationFactory.Companion.getInstance();
        cacheClient = new LazyProvider(factory);
    }
}
