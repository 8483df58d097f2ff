package app.captions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DbExecutor {
    /**
     * One worker thread, so queued database work runs one task at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that threads spinning in runOnDbThread see the worker's write.
     */
    public static volatile Thread dbThread;

    static
    {
        // The first queued task records the worker thread. Until it runs, runOnDbThread spins.
        executor.execute(DbThreadMarker.INSTANCE);
    }

    // Runs inline when already on the database thread, otherwise queues the work there.
    public static void runOnDbThread(Runnable runnable)
    {
        // Only callers that arrive before the marker has run wait here.
        while (dbThread == null)
            Thread.yield();
        if (dbThread == Thread.currentThread())
        {
            runnable.run();
            return;
        }
        executor.execute(runnable);
    }
}
