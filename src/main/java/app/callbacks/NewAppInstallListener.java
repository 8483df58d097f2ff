/*
 * Have-a-look button of the new-app dialog. It vibrates, opens the app page for the stored
 * package, shows a thank-you toast, logs the install event and dismisses the dialog shortly after.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

public class NewAppInstallListener implements View.OnClickListener {

    public final MainActivity activity;
    public final String packageName;
    public final Dialog dialog;

    public NewAppInstallListener(MainActivity activity, String packageName, Dialog dialog) {
        this.activity = activity;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        Utils.vibrateLong(activity);

        Utils.openAppPage(activity, packageName);
        Utils.showToast(activity, activity.getString(R.string.thankyou_toast), Toast.LENGTH_LONG);

        Utils.logEvent(activity.analytics,activity.screenName,"EVENT","NEW_APP","NEW_APP_INSTALL");

        // To Delay dialog dismiss
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the click, on the thread whose looper created the Handler,
                // which here is the click's UI thread.
                dialog.dismiss();
            }
        }, 500);

    }
}
