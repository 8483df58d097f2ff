/*
 * Single-method callback that receives a Bitmap once its producer delivers it.
 */
package app.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onBitmapReady(Bitmap bitmap);
}
