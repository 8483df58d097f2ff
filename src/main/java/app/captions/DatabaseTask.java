/*
 * One unit of database work, handed the SQLiteDatabase to run against.
 */
package app.captions;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTask {
    void execute(SQLiteDatabase db);
}
