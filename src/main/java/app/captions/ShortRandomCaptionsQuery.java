/*
 * Picks up to 250 random short captions from two fixed categories and maps each to a
 * CaptionDetail. Length is tested in SQL on the stored text before trimDescription runs, and
 * trimming only shortens text, so every returned description is 80 characters or fewer. The list,
 * or null after any exception, is posted to the callback through its handler.
 */
package app.captions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Utils;
import results.ResultCallback;
import models.CaptionDetail;
import tasks.PostTask;

import java.util.ArrayList;

public class ShortRandomCaptionsQuery implements DatabaseTask {
    public final CaptionRepository repository;
    public final ResultCallback callback;

    public ShortRandomCaptionsQuery(CaptionRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        try {
            // LENGTH counts the full stored text, author part included. A 60-character quote plus
            // the 12-character separator and a 30-character author line totals 102 and is
            // excluded, even though trimming would leave 60. LENGTH(NULL) is NULL, so rows without
            // a description never match.
            cursor = db.rawQuery("select * from CAPTION_DETAILS where  LENGTH(DESCRIPTION) <= 80  AND (category_id=1169 OR category_id=1198) order by RANDOM() LIMIT 250", null);
            // An empty result posts an empty list rather than null.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    int columnIndexId = cursor.getColumnIndex("ID");
                    int columnIndexCategoryId = cursor.getColumnIndex("CATEGORY_ID");
                    int columnIndexDesc = cursor.getColumnIndex("DESCRIPTION");
                    int columnIndexRead = cursor.getColumnIndex("READ");
                    int columnIndexNote = cursor.getColumnIndex("NOTES");
                    int columnFav = cursor.getColumnIndex("FAVOURITE");

                    CaptionDetail captionDetail = new CaptionDetail();

                    int id = cursor.getInt(columnIndexId);
                    int categoryId = cursor.getInt(columnIndexCategoryId);
                    // The flags are read as text, so stored numbers come back as strings.
                    String read = cursor.getString(columnIndexRead);
                    String note = cursor.getString(columnIndexNote);
                    String favourite = cursor.getString(columnFav);

                    captionDetail.id = id;
                    captionDetail.categoryId = categoryId;
                    captionDetail.captionNote = note;
                    captionDetail.read = read;
                    captionDetail.favourite = favourite;

                    String caption = cursor.getString(columnIndexDesc);
                    caption = CaptionRepository.trimDescription(this.repository, caption, true);
                    if (caption != null) {
                        captionDetail.description = caption;
                        result.add(captionDetail);
                    }//ends checking caption not null

                } while (cursor.moveToNext());
            }//ends cursor not null
            cursor.close();
            callback.handler.post(new PostTask(callback, result));
        } // ends try
        catch (Exception e) {
            Utils.logException(e);
            this.callback.handler.post(new PostTask(this.callback, null));
        }
    }
}
