// Stand-in for Dali's executor manager (the real 0.3.4 can't build here): a serial and a
// concurrent pool of daemon threads, and the futures the caller groups by tag.
package at.favre.lib.dali.builder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ExecutorManager {
    /** Serial pool. */
    public final ExecutorService a;
    /** Concurrent pool. */
    public final ExecutorService b;
    /** Futures by tag; the caller adds and prunes them, removing keys while it iterates. */
    public final Map<String, List<Future<?>>> d = new ConcurrentHashMap<>();

    public ExecutorManager(int threads) {
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "blur");
                thread.setDaemon(true);
                return thread;
            }
        };
        a = Executors.newSingleThreadExecutor(daemon);
        b = Executors.newFixedThreadPool(Math.max(1, threads), daemon);
    }

    public enum ThreadMode {
        CONCURRENT, SERIAL
    }
}
