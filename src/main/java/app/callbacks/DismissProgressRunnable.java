/*
 * When run, dismisses the detail screen's progress dialog directly, so progressDialog must already
 * be set.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.DetailActivity;

public class DismissProgressRunnable implements Runnable {

    public final DetailActivity activity;

    public DismissProgressRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
    }
}
