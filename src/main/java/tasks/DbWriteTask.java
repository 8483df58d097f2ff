/*
 * Runs a DatabaseTask on the writable database of the access object's helper. The helper must
 * already be set before run, or the call throws.
 */
package tasks;

import app.captions.DatabaseAccess;
import app.captions.DatabaseTask;

public class DbWriteTask implements Runnable {
    public final DatabaseAccess access;
    public final DatabaseTask task;

    public DbWriteTask(DatabaseAccess access, DatabaseTask task) {
        this.access = access;
        this.task = task;
    }

    @Override
    public void run() {
        task.execute(access.helper.getWritableDatabase());
    }
}
