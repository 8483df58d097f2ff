/*
 * Handles the back button on the articles list: a long vibration through the activity's activity
 * field, then the activity's own onBackPressed, so the button behaves like system back.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.ArticlesListActivity;

import app.util.Utils;

public class ArticlesBackClickListener implements View.OnClickListener {
    public final ArticlesListActivity activity;

    public ArticlesBackClickListener(ArticlesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.activity);
        activity.onBackPressed();
    }
}
