package tasks;

import java.util.ArrayList;

import app.captions.CaptionDatabaseHelper;
import app.captions.DatabaseAccess;
import app.captions.DatabaseTask;
import results.ResultPoster;

public class PostTask implements Runnable {
    public DatabaseAccess.Config config;
    public DatabaseAccess access;
    public DatabaseTask task;
    public ResultPoster poster;
    public ArrayList result;

    // Opens the caption database and hands its helper to the access object.
    public PostTask(DatabaseAccess.Config config, DatabaseAccess access) {
        this.config = config;
        this.access = access;
    }

    // Runs a read query on the readable database.
    public PostTask(DatabaseAccess access, DatabaseTask task) {
        this.access = access;
        this.task = task;
    }

    // Delivers a query result on the poster's handler thread.
    public PostTask(ResultPoster poster, ArrayList result) {
        this.poster = poster;
        this.result = result;
    }

    @Override
    public void run() {
        // The branch depends on which constructor ran: a poster first, then a config, otherwise a
        // read task.
        if (poster != null) {
            poster.onResult(result);
        } else if (config != null) {
            // The helper is built on the thread running this task, for the database "cap.db".
            access.helper = new CaptionDatabaseHelper(config.context, "cap.db", config.version, null, null);
        } else {
            // access.helper must have been set by a config task that ran earlier.
            task.execute(access.helper.getReadableDatabase());
        }
    }
}
