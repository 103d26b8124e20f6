/*
 * Holds one process-wide ExecutorService, created when SingletonHolder.INSTANCE is first read. The
 * pool keeps no core threads and hands each task straight to a thread through a SynchronousQueue.
 * When no thread is idle it creates a new non-daemon, named thread, so its size is bounded only by
 * Integer.MAX_VALUE.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolHelper {

    public ExecutorService executor;

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static counter shared by all factories, giving each factory a distinct pool number in
         * its thread names.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);

        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "ThreadHelperPool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the choice to the platform; names run as
            // ThreadHelperPool-1-thread-1, -2 and so on.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status from the creating thread, so this forces each pool
            // thread to be non-daemon.
            if (t.isDaemon())
                t.setDaemon(false);
            return t;
        }
    }

    public static class SingletonHolder {
        public static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();
    }

    private static final int KEEP_ALIVE_TIME = 30;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private ThreadPoolHelper() {
        // Threads left idle for 30 seconds end, so an unused pool shrinks back to zero threads.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                new SynchronousQueue<Runnable>(),
                (ThreadFactory) new NamedThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());

        new Handler(Looper.getMainLooper());
    }

}
