/*
 * Closes the article credit dialog it was built with, after a short vibration, and logs a CLOSE
 * event under the activity's log tag.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;

import app.util.Utils;

public class ArticleCreditCloseListener implements View.OnClickListener {
    private final DetailArticleActivity activity;
    private final Dialog dialog;

    public ArticleCreditCloseListener(DetailArticleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Utils.vibrateShort(activity.activity);
        // The dialog is dismissed before logging, so a logging failure cannot keep it open.
        dialog.dismiss();
        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "CREDIT_ARTICLE", "CLOSE");
    }
}
