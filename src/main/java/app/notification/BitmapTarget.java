package app.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import app.util.BitmapCallback;

/**
 * Handles the second load in loadBitmap. On success it passes the bitmap to callback. On failure
 * it starts a direct download that reports to the same callback.
 */
public class BitmapTarget extends CustomTarget {
    public final BitmapCallback callback;
    public final String url;

    public BitmapTarget(BitmapCallback callback, String url) {
        super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        this.callback = callback;
        this.url = url;
    }

    // Resource ready: hand the bitmap to the callback
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        callback.onBitmapReady(bitmap);
    }

    // Load failed: fall back to a direct download on a background thread
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The download runs on a new thread, so callback then runs on that thread.
        Thread t = new Thread(new BitmapDownloadRunnable(this));
        t.start();
    }

    // Load cleared
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Not needed
    }
}
