package app.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import f3.c_2;

import g3.b_2;

import app.util.BitmapCallback2;

/**
 * Handles the second load in loadBitmap. On success it passes the bitmap to callback. On failure
 * it starts a direct download that reports to the same callback.
 */
public class BitmapTarget extends c_2 {
    public final BitmapCallback2 callback;
    public final String url;

    public BitmapTarget(BitmapCallback2 callback, String url) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.callback = callback;
        this.url = url;
    }

    // Resource ready: hand the bitmap to the callback
    @Override
    public void a(Object resource, b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        callback.onBitmapReady(bitmap);
    }

    // Load failed: fall back to a direct download on a background thread
    @Override
    public void c(Drawable errorDrawable) {
        // The download runs on a new thread, so callback then runs on that thread.
        Thread t = new Thread(new BitmapDownloadRunnable(this));
        t.start();
    }

    // Load cleared
    @Override
    public void k(Drawable placeholder) {
        // Not needed
    }
}
