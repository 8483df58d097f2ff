/*
 * Inserts each caption that has a description into CAPTION_DETAILS as an unread, non-favourite row
 * with an empty note, then reports how many inserts succeeded. Unlike the query tasks, it calls
 * the callback directly on the thread that ran execute, without posting to a handler.
 */
package app.captions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import results.ResultCallback;
import models.CaptionDetail;

import java.util.ArrayList;

public class InsertCaptionsTask implements DatabaseTask {
    public final ArrayList captions;
    public final ResultCallback callback;

    public InsertCaptionsTask(CaptionRepository repository, ArrayList captions, ResultCallback callback) {
        this.captions = captions;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        long inserted = 0;
        int len = captions.size();
        for (int i = 0; i < len; i++) {
            // Every element must be a non-null CaptionDetail; anything else throws here and ends
            // the loop.
            CaptionDetail captionDetail = (CaptionDetail) captions.get(i);
            String description = captionDetail.description;
            if (description != null) {
                ContentValues values = new ContentValues();
                values.putNull("ID");
                values.put("ID", captionDetail.id);
                values.put("DESCRIPTION", description);
                values.put("CATEGORY_ID", captionDetail.categoryId);
                values.put("FAVOURITE", "0");
                values.put("READ", "0");
                values.put("NOTES", "");
                long result = db.insert("CAPTION_DETAILS", null, values);
                // insert returns -1 when a row is rejected, for example by a constraint, so only
                // accepted rows raise the count: 3 captions with one rejected report 2.
                if (result > 0) {
                    inserted++;
                }
            }
        }
        callback.onResult(inserted);
    }
}
