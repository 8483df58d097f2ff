/*
 * Loads every CAPTION_TYPE row whose TYPE_ID matches the given value, sorted by CATEGORY_NAME, and
 * turns each row into a CaptionCategory holding the category id and name. The list goes to the
 * callback by posting a PostTask on the callback's handler; after any exception, null is posted
 * instead.
 */
package app.captions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Utils;
import results.ResultCallback;
import models.CaptionCategory;
import tasks.PostTask;

import java.util.ArrayList;

public class CaptionCategoriesByTypeQuery implements DatabaseTask {
    public final String typeId;
    public final ResultCallback callback;

    public CaptionCategoriesByTypeQuery(CaptionRepository repository, String typeId, ResultCallback callback) {
        this.typeId = typeId;
        this.callback = callback;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList result = new ArrayList();
        try {
            // typeId is pasted into the SQL text as it stands, so it must already be a valid SQL
            // value: 4 gives "where TYPE_ID = 4".
            cursor = db.rawQuery("select * from CAPTION_TYPE" +
                    " where TYPE_ID = " + typeId + " order by CATEGORY_NAME", null);
            // moveToFirst is false on an empty result, so no matches posts an empty list, which
            // callers can tell apart from the null posted on failure.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    int categoryIndex = cursor.getColumnIndex("CATEGORY_ID");
                    int typeIdIndex = cursor.getColumnIndex("TYPE_ID");
                    int categoryNameIndex = cursor.getColumnIndex("CATEGORY_NAME");

                    CaptionCategory captionCategory = new CaptionCategory();

                    int cat_id = cursor.getInt(categoryIndex);
                    int type_id = cursor.getInt(typeIdIndex);
                    String cat_name = cursor.getString(categoryNameIndex);

                    captionCategory.name = cat_name;
                    captionCategory.id = cat_id;
                    result.add(captionCategory);
                } while (cursor.moveToNext());
            }//ends cursor not null
            cursor.close();
            this.callback.handler.post(new PostTask(this.callback, result));
        } // ends try
        catch (Exception e) {
            Utils.logException(e);
            this.callback.handler.post(new PostTask(this.callback, null));
        }
    }
}
