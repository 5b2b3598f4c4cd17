/*
 * Hands every task to one shared single-thread executor, so tasks never overlap and run in
 * submission order. The worker is a daemon thread and does not keep the process alive.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its tasks in order on one background thread.
 */
public final class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread worker = new Thread(runnable, "background-executor");
        worker.setDaemon(true);
        return worker;
    });

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
