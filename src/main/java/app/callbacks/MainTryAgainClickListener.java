/*
 * Try-again handler for the data load error dialog. It dismisses errorDialog first, then calls
 * MainActivity.reloadData tagged "TRY_AGAIN", so errorDialog must already be set when a click
 * arrives.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class MainTryAgainClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainTryAgainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.errorDialog.dismiss();
        MainActivity.reloadData(activity, "TRY_AGAIN");
    }
}
