/*
 * Handles a tap on a sub-category row. It counts the action, vibrates, and opens
 * TextQuotesListActivity with that sub-category's name and id as extras, then logs the name to
 * analytics.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.CategoryListActivity;
import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import app.util.AppState;
import app.util.Utils;
import quotes.ui.ItemClickListener;

public class CategoryItemClickListener implements ItemClickListener {

    public final CategoryListActivity activity;

    public CategoryItemClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    //Items click Listener to open caption_quote list
    @Override
    public void onItemClick(View view, int position) {
        // The count is taken before any check, so a tap on an empty slot still increments it.
        AppState.incrementActionCount();

        //retrieving AdapterItems information
        if (activity.subCategories != null && activity.subCategories.get(position) != null) {
            Utils.vibrateLong(activity.activity);
            Intent categoryIntent = new Intent(activity.activity, TextQuotesListActivity.class);
            categoryIntent.putExtra("MAIN_CATEGORY_NAME", activity.subCategories.get(position).name);
            // The id is sent as a String, for example id 7 arrives as "7", so the receiver reads
            // it with getStringExtra.
            categoryIntent.putExtra("MAIN_CATEGORY_ID", String.valueOf(activity.subCategories.get(position).id));
            activity.startActivity(categoryIntent);
        }

        //Posting AdapterItems Events to Firebase Category name
        if (activity.subCategories.get(position) != null) {
            // Logging runs whether or not the activity was started. position is the adapter index,
            // so it must be below subCategories' size or get throws.
            Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CATEGORY_NAME", activity.subCategories.get(position).name);
        }
    }
}
