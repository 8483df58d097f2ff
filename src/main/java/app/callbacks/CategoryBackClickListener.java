/*
 * Back button handler for the category list: it gives a long vibration through the host activity,
 * then runs the activity's normal back behaviour.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.CategoryListActivity;

import app.util.Utils;

public class CategoryBackClickListener implements View.OnClickListener {

    public final CategoryListActivity activity;

    public CategoryBackClickListener(CategoryListActivity categoryListActivity) {
        activity = categoryListActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.activity);
        activity.onBackPressed();
    }
}
