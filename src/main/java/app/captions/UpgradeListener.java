/*
 * Callback for a database schema upgrade, given the old and new versions.
 */
package app.captions;

import android.database.sqlite.SQLiteDatabase;

public interface UpgradeListener {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
