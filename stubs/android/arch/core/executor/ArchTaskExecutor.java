// Stand-in for the unserved artifact android.arch.core:runtime.
// Runs disk-IO work on a small daemon-thread pool and tells whether the caller is on the main thread.
package android.arch.core.executor;

import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lacks the library's main-thread posting and setDelegate.
 */
public class ArchTaskExecutor {
    private static final ArchTaskExecutor INSTANCE = new ArchTaskExecutor();

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "arch_disk_io");
        t.setDaemon(true);
        return t;
    });

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
