/*
 * Finishes a save on the preview screen: it shows the saved-in-gallery toast, reveals the view
 * button and the saved label, then closes the progress dialog.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;
import app.util.Utils;

public class QuotePreviewSaveTask implements Runnable {
    private final QuotePreviewActivity activity;

    public QuotePreviewSaveTask(QuotePreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        Utils.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.saved_in_gallery_toast), Toast.LENGTH_LONG);
        // These calls change views, so this task has to run on the main thread.
        activity.viewButton.setVisibility(View.VISIBLE);
        activity.savedText.setVisibility(View.VISIBLE);
        Utils.dismissSafely(activity.progressDialog);
    }
}
