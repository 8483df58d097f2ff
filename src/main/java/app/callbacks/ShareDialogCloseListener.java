package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.AppState;
import app.util.Utils;

/**
 * Close button of MainActivity's share dialog. It dismisses the dialog, counts the action and logs
 * SHARE_APP_TAP/CLOSE.
 */
public class ShareDialogCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareDialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        ///close ShareDialog Click
            Utils.vibrateShort(activity);

            // shareDialog must already exist when this is clicked; a null dialog throws here.
            activity.shareDialog.dismiss();

        //incrementing action counter on dialog dismiss
            AppState.incrementActionCount();

        //Logging Closing share dialog event to Firebase Log
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "SHARE_APP_TAP", "CLOSE");
    }
}
