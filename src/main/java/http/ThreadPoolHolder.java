/*
 * Static instance slot and LOCK object, plus one ThreadPoolExecutor per instance.
 */
package http;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPoolHolder {
    public static final Object LOCK = new Object();
    public static ThreadPoolHolder instance;
    public ThreadPoolExecutor executor;
}
