package app.captions;

// Records the executor's single worker thread as the database thread.
public final class DbThreadMarker implements Runnable {
    /**
     * Single shared instance, queued once by DbExecutor's static initializer.
     */
    public static final DbThreadMarker INSTANCE = new DbThreadMarker();

    @Override
    public final void run() {
        // Runs on the executor's only thread, so this is the thread every queued task uses.
        DbExecutor.dbThread = Thread.currentThread();
    }
}
