/*
 * Last fallback after a Glide load fails: it opens the target's URL with HttpURLConnection on the
 * thread it runs on. It passes the decoded bitmap, or null on any failure, to the target's
 * callback.
 */
package app.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.BitmapCallback;
import app.util.Utils;

public class BitmapDownloadRunnable implements Runnable {

    public final BitmapTarget target;

    public BitmapDownloadRunnable(BitmapTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Runs on a background thread
        try {
            String imageUrl = target.url;
            BitmapCallback callback = target.callback;

            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // decodeStream returns null for data it cannot decode, and the callback receives
                // that like a failure.
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                callback.onBitmapReady(bitmap);
            } catch (Exception e) {
                Utils.logException(e);
                callback.onBitmapReady(null);
            }
        } catch (Exception e) {
            target.callback.onBitmapReady(null);
        }
    }
}
