package app.util;

import android.graphics.Bitmap;

/**
 * Receives a finished Bitmap.
 */
public interface BitmapCallback2 {
  void onBitmapReady(Bitmap bitmap);
}
