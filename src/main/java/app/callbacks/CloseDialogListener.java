package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.DetailQuoteImageActivity;

import app.util.Utils;

/**
 * Close button of the picture credit dialog. It dismisses the dialog and logs CREDIT/CLOSE under
 * activity.screenName.
 */
public class CloseDialogListener implements View.OnClickListener {

    public final DetailQuoteImageActivity activity;
    public final Dialog dialog;

    public CloseDialogListener(DetailQuoteImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Analytics and screenName are read from the activity when the button is clicked, not when
        // the listener is built.
        Utils.vibrateShort(activity);
        dialog.dismiss();

        // Firebase Logging Event
        Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "CREDIT", "CLOSE");

    }
}
