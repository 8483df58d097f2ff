/*
 * Fetches the CAPTION_TYPE rows whose CATEGORY_ID is in a given list, in random order, and turns
 * each into a CaptionType carrying the category id and name. The list, or null after any
 * exception, is posted to the callback through its handler.
 */
package app.captions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Utils;
import results.ResultCallback;
import models.CaptionType;
import tasks.PostTask;

import java.util.ArrayList;

public class CaptionTypesByCategoryQuery implements DatabaseTask {
    public final String categoryIds;
    public final ResultCallback callback;

    public CaptionTypesByCategoryQuery(CaptionRepository repository, String categoryIds, ResultCallback callback) {
        this.categoryIds = categoryIds;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        try {
            // categoryIds is placed inside the IN list verbatim, so it must be comma-separated SQL
            // values: "3,7" gives "IN (3,7)". RANDOM() reshuffles the order on every call.
            cursor = db.rawQuery("select * from CAPTION_TYPE WHERE CATEGORY_ID IN (" + categoryIds + ") order by RANDOM()", null);
            // With no matching rows, moveToFirst is false, the loop is skipped and an empty list
            // is posted.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int columnIndexId = cursor.getColumnIndex("CATEGORY_ID");
                    int columnIndexDesc = cursor.getColumnIndex("CATEGORY_NAME");
                    CaptionType captionType = new CaptionType();
                    int id = cursor.getInt(columnIndexId);
                    String type = cursor.getString(columnIndexDesc);
                    captionType.id = id;
                    captionType.name = type;
                    list.add(captionType);
                } while (cursor.moveToNext());
            }//ends cursor not null
            cursor.close();
            callback.handler.post(new PostTask(callback, list));
        } // ends try
        catch (Exception e) {
            Utils.logException(e);
            callback.handler.post(new PostTask(callback, null));
        }
    }
}
