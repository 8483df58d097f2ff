/*
 * Handles the tap on the credit link in a dialog over the quote detail screen: a short vibration,
 * opening activity.authorUrl, dismissing the dialog 1.25 seconds later, and logging the event.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailQuoteImageActivity;

import app.util.Utils;

public class CreditDialogClickListener implements View.OnClickListener {
    public final DetailQuoteImageActivity activity;
    public final Dialog dialog;

    public CreditDialogClickListener(DetailQuoteImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateShort(activity);
        Utils.openUrl(activity, activity.authorUrl);

        int dismissDelay = 1250; // ms
        // new Handler() binds to the calling thread's looper, so this click must arrive on a
        // looper thread, as UI clicks do.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, dismissDelay);

        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CREDIT", "OPEN_URL");
    }
}
