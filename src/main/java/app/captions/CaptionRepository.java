/*
 * Holds the app's DatabaseAccess for the caption database and the author-name display setting. The
 * constructor starts its setup task on the single database thread, and later reads and writes sent
 * through DatabaseAccess go to that same thread, so they run after that task. trimDescription is
 * the shared helper the query tasks use to cut the author part off a caption.
 */
package app.captions;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;
import db.DatabaseCloser;
import tasks.PostTask;

import java.util.Objects;

public class CaptionRepository {

    public final DatabaseAccess database;
    /**
     * Read once in the constructor from the default shared preferences, with true used when the
     * key is unset.
     */
    public boolean showAuthorName = true;

    public CaptionRepository(Context context) {

        DatabaseAccess.Config config = new DatabaseAccess.Config(context, "cap.db");
        config.version = 1;

        DatabaseAccess access = new DatabaseAccess();
        // database is assigned right away, possibly before this queued task has run. Work sent
        // through DatabaseAccess lands on the same single thread, so it runs after this task.
        DbExecutor.runOnDbThread(new PostTask(config, access));
        database = access;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Resources resources = context.getResources();
        showAuthorName = prefs.getBoolean(resources.getString(R.string.key_show_authorname), true);

    }

    public static String trimDescription(CaptionRepository repository, String caption, boolean useSetting) {
        try {

            // Trimming happens unless both showAuthorName and useSetting are true, so with
            // useSetting false it always trims. Example: "Be kind.<br /><br />Author" becomes "Be
            // kind." when showAuthorName is off.
            if (!(repository.showAuthorName && useSetting)) {
                if (caption != null) {
                    if (caption.contains("<br /><br />")) {
                        String[] parts = caption.split("<br /><br />");
                        caption = parts[0].trim();
                    }//ends has 2 linebreaks
                }//ends caption string not null
            }

        } catch (Exception exception) {
            // Any exception is logged and the caption is returned unchanged. Examples are a null
            // repository, or a caption holding only separators, for which split returns an empty
            // array.
            Utils.logException(exception);
        }
        return caption;
    }


    public void close() {

        try {

            if (database != null) {
                CaptionDatabaseHelper helper = database.helper;
                Objects.requireNonNull(helper);
                // requireNonNull throws when the helper is missing, and the catch below logs that
                // instead of queuing the closer.
                DbExecutor.runOnDbThread(new DatabaseCloser(helper));            }//ends database not null

        } catch (Exception exception) {
            Utils.logException(exception);
        }
    }

    public void updateField(String id, String field, String note) {

        database.write(new DatabaseTask() {
            @Override
            public void execute(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put(field, note);
                // field is used as the column name and note as its value. The id goes in as a
                // bound argument, so an unknown ID updates no row.
                db.update("CAPTION_DETAILS", values, "ID = ?", new String[]{id});
            }
        });
    }
}
