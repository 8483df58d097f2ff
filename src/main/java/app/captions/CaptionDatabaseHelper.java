/*
 * Opens the caption database through SQLiteOpenHelper with the version it is given. It creates no
 * tables itself and hands schema upgrades to an optional UpgradeListener.
 */
package app.captions;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CaptionDatabaseHelper extends SQLiteOpenHelper {

    public String label;
    public UpgradeListener upgradeListener;
    public Runnable openTask;

    public final Context context;
    public final String databaseName;

    public CaptionDatabaseHelper(Context context, String name, int version, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler handler) {
        super(context, name, null, version, null);
        this.context = context;
        this.databaseName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Without a listener, an upgrade does nothing. With one, runOnDbThread runs the upgrade
        // inline when already on the database thread and otherwise queues it, so it may run after
        // onUpgrade returns.
        if (upgradeListener != null)
            DbExecutor.runOnDbThread(new UpgradeTask(this, sqLiteDatabase, oldVersion, newVersion));
    }

}
