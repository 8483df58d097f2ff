/*
 * Rewrites the DESCRIPTION of each given caption in CAPTION_DETAILS by its ID, then reports how
 * many captions matched at least one row. The callback is called directly on the thread running
 * execute, not through a handler.
 */
package app.captions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import results.ResultCallback;
import models.CaptionDetail;

import java.util.ArrayList;

public class UpdateCaptionsTask implements DatabaseTask {
    public final ArrayList captions;
    public final ResultCallback callback;

    public UpdateCaptionsTask(CaptionRepository repository, ArrayList captions, ResultCallback callback) {
        this.captions = captions;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        int updated = 0;
        int len = captions.size();
        for (int i = 0; i < len; i++) {
            CaptionDetail captionDetail = (CaptionDetail) captions.get(i);
            // Null entries and captions without a description are skipped and do not count.
            if (captionDetail != null
                    && captionDetail.description != null) {
                ContentValues values = new ContentValues();
                values.put("DESCRIPTION", captionDetail.description);
                long result = db.update("CAPTION_DETAILS", values,
                        "ID=" + captionDetail.id, null);
                // update returns the number of rows changed, so a caption whose ID is absent gives
                // 0 and is not counted: 3 captions with one unknown ID report 2.
                if (result > 0) {
                    updated++;
                }
            }//ends caption detail not  null
        }
        callback.onResult((long) updated);
    }
}
