/*
 * A Runnable that closes the given CaptionDatabaseHelper when run, so closing can be queued like
 * other database work.
 */
package db;

import app.captions.CaptionDatabaseHelper;

public class DatabaseCloser implements Runnable {
    public final CaptionDatabaseHelper helper;

    public DatabaseCloser(CaptionDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.close();
    }
}
