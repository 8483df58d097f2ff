/*
 * Closes the progress dialog held by the detail image activity when run. That field must be
 * non-null at that point, or the call throws.
 */
package app.callbacks;

import com.galnonia.attitudequotesandstatus.activities.DetailQuoteImageActivity;

public class DetailImageDismissTask implements Runnable {
    private final DetailQuoteImageActivity activity;

    public DetailImageDismissTask(DetailQuoteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
    }

}
