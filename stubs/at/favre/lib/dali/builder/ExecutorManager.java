// Stand-in for Dali's executor manager (the real 0.3.4 can't build here): a serial and a
// concurrent pool of daemon threads, and the running futures grouped by tag.
package at.favre.lib.dali.builder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ExecutorManager {
    private final ExecutorService serialPool;
    private final ExecutorService concurrentPool;
    /** Futures by tag; finished ones are pruned at each submit. */
    private final Map<String, List<Future<?>>> taskList = new ConcurrentHashMap<>();

    public ExecutorManager(int threads) {
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "blur");
                thread.setDaemon(true);
                return thread;
            }
        };
        serialPool = Executors.newSingleThreadExecutor(daemon);
        concurrentPool = Executors.newFixedThreadPool(Math.max(1, threads), daemon);
    }

    /**
     * Runs the job on the pool of that mode and keeps its future under the tag; then drops the
     * finished futures of every tag, and tags left empty.
     */
    public Future<?> submitThreadPool(Runnable job, String tag, ThreadMode mode) {
        Future<?> future = mode == ThreadMode.CONCURRENT ? concurrentPool.submit(job) : serialPool.submit(job);
        if (!taskList.containsKey(tag)) {
            taskList.put(tag, new ArrayList<Future<?>>());
        }
        taskList.get(tag).add(future);
        for (String key : taskList.keySet()) {
            Iterator<Future<?>> iterator = taskList.get(key).iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isDone()) {
                    iterator.remove();
                }
            }
            if (taskList.get(key).isEmpty()) {
                taskList.remove(key);
            }
        }
        return future;
    }

    public enum ThreadMode {
        CONCURRENT, SERIAL
    }
}
