/*
 * Runnable that shows MainActivity's loading dialog, reaching the activity through the
 * DbCopyResultCallback it was built with. The false and empty-string arguments are passed to
 * Utils.showLoadingDialog unchanged.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import app.util.Utils;

public class MainLoadingDialogTask implements Runnable {

    public final DbCopyResultCallback parent;

    public MainLoadingDialogTask(DbCopyResultCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        MainActivity activity = parent.activity;
        Utils.showLoadingDialog(activity, activity.loadingDialog, false, "");
    }
}
