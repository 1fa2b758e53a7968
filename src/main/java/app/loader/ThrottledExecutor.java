package app.loader;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class ThrottledExecutor extends ThreadPoolExecutor {
    /**
     * Abstract. Each subclass decides how the given count changes its threads.
     */
    public abstract void adjustThreads(int count);

    protected ThrottledExecutor() {
        super(0, 0, 0L, null, null);
    }
}
