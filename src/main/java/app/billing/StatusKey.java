/*
 * Exposes only a static ModuleJsonFactory constant built with arguments 21 and 0.
 */
package app.billing;

import app.billing5.ModuleJsonFactory;

public final class StatusKey {

    public static final ModuleJsonFactory KEY = new ModuleJsonFactory(21, 0);
}
