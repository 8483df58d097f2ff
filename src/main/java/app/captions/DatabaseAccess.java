/*
 * Sends reads and writes to the single database thread, wrapping reads in a PostTask and writes in
 * a DbWriteTask. Because that thread handles one task at a time in submission order, a write
 * queued before a read runs first.
 */
package app.captions;

import android.content.Context;

import tasks.DbWriteTask;
import tasks.PostTask;

public class DatabaseAccess {

    public CaptionDatabaseHelper helper;

    public void read(DatabaseTask task) {
        DbExecutor.runOnDbThread(new PostTask(this, task));
    }

    public void write(DatabaseTask task) {
        DbExecutor.runOnDbThread(new DbWriteTask(this, task));
    }

    public static class Config {
        public final Context context;
        public int version;

        public Config(Context context, String databaseName) {
            version = 1;
            this.context = context;
        }
    }

}
