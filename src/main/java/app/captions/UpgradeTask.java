/*
 * Carries the arguments of one onUpgrade call, so that CaptionDatabaseHelper can run the upgrade
 * through DbExecutor on the database thread.
 */
package app.captions;

import android.database.sqlite.SQLiteDatabase;

public final class UpgradeTask implements Runnable {
    public final CaptionDatabaseHelper helper;
    public final SQLiteDatabase database;
    public final int oldVersion;
    public final int newVersion;

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it is built, so it must still be set
        // at that point.
        helper.upgradeListener.onUpgrade(database, oldVersion, newVersion);
    }

    public UpgradeTask(CaptionDatabaseHelper helper, SQLiteDatabase database, int oldVersion, int newVersion) {
        super();
        this.helper = helper;
        this.database = database;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }
}
