/*
 * Runnable that closes the category list's progress dialog through Utils.dismissSafely, so the
 * close can be posted as a task.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.CategoryListActivity;

import app.util.Utils;

public class CategoryDismissProgressRunnable implements Runnable {

    public final CategoryListActivity activity;

    public CategoryDismissProgressRunnable(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissSafely(activity.progressDialog);
    }
}
