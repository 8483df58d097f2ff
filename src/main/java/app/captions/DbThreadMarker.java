package app.captions;

import java.util.concurrent.ExecutorService;

// Records the executor's single worker thread as the database thread.
public final class DbThreadMarker implements Runnable {
    public static final DbThreadMarker INSTANCE = new DbThreadMarker();

    @Override
    public final void run() {
        ExecutorService executorService = DbExecutor.executor;
        DbExecutor.dbThread = Thread.currentThread();
    }
}
