/*
 * Close handler for the photo credit dialog in the online photos list. It holds the dialog it
 * closes, vibrates briefly, dismisses it, and logs ONLINE_PHOTO CREDIT_CLOSE under the activity's
 * logTag rather than a screen name.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.OnlinePhotosListActivity;

import app.util.Utils;

public class PhotoCreditCloseListener implements View.OnClickListener {

    public final OnlinePhotosListActivity activity;
    public final Dialog dialog;

    public PhotoCreditCloseListener(OnlinePhotosListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateShort(activity.activity);
        dialog.dismiss();

        // Firebase Logging Event
        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "ONLINE_PHOTO", "CREDIT_CLOSE");

    }
}
