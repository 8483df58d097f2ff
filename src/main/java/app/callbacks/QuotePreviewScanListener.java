/*
 * After the media scanner finishes with a file, opens the scanned content URI in a viewer through
 * an ACTION_VIEW intent started from the preview activity.
 */
package app.callbacks;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

public class QuotePreviewScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final QuotePreviewActivity activity;

    public QuotePreviewScanListener(QuotePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
