/*
 * Handles the back button on the text quotes list: a long vibration, then the activity's own
 * onBackPressed, so the button behaves like system back.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.TextQuotesListActivity;

import app.util.Utils;

public class TextQuotesBackClickListener implements View.OnClickListener {

    public final TextQuotesListActivity activity;

    public TextQuotesBackClickListener(TextQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity);
        activity.onBackPressed();
    }
}
