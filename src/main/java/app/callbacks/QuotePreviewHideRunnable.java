/*
 * When run, hides the quote preview's progress dialog through Utils.dismissSafely.
 */
package app.callbacks;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

public class QuotePreviewHideRunnable implements Runnable {
    public final QuotePreviewActivity activity;

    public QuotePreviewHideRunnable(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utils.dismissSafely(activity.progressDialog);
    }
}
