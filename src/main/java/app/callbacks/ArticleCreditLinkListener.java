/*
 * Opens the selected article's source URL from the credit dialog, then closes that dialog one
 * second later.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.Utils;

public class ArticleCreditLinkListener implements View.OnClickListener {
    private final DetailArticleActivity activity;
    private final Dialog dialog;

    public ArticleCreditLinkListener(DetailArticleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Utils.vibrateShort(activity.activity);
        Utils.openUrl(activity.activity, MainActivity.selectedArticle.getSrc());
        // The dismissal waits 1000 ms so the dialog stays up while the URL opens. The no-argument
        // Handler binds to the calling thread's looper, which for a click is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "CREDIT_ARTICLE", "OPEN_URL");
    }
}
