/*
 * Sets a cached bitmap as the wallpaper without resizing it, on the lock screen, the home screen
 * or both, chosen by the target string. It prefers MainActivity.cachedBitmapSecond over
 * cachedBitmap when it exists, but cachedBitmap must still be non-null to go on. It then suggests
 * the screen size and shows a toast, and it closes the progress dialog on both the normal path and
 * the exception path.
 */
package app.callbacks;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

import app.util.Utils;

public class WallpaperSetTask implements Runnable {
    private final QuotePreviewActivity activity;
    /**
     * Compared with "lock" and "home"; any other value, such as "both", applies to both screens.
     */
    private final String target;
    public WallpaperSetTask(QuotePreviewActivity activity, String target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {

        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
            if (MainActivity.cachedBitmap != null) {
                Bitmap bmp = MainActivity.cachedBitmap;
                // The second bitmap is used only on the path from Android N onward; before N, the
                // plain cachedBitmap is always set.
                if (MainActivity.cachedBitmapSecond != null) {
                    bmp = MainActivity.cachedBitmapSecond;
                }

                // FLAG_LOCK and FLAG_SYSTEM, and the four-argument setBitmap, require Android N
                // (API 24).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (target.equals("lock")) {
                        myWallpaperManager.setBitmap(bmp, null, true, WallpaperManager.FLAG_LOCK);
                    } else if (target.equals("home")) {
                        myWallpaperManager.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        myWallpaperManager.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    }
                } else {
                    myWallpaperManager.setBitmap(MainActivity.cachedBitmap);
                }
                int[] screen = QuotePreviewActivity.getScreenSize(activity);
                myWallpaperManager.suggestDesiredDimensions(screen[0], screen[1]);
                Utils.showToast(activity, activity.getString(R.string.wallpaper_toast), Toast.LENGTH_LONG);
            }else{
                Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
            }
            Utils.dismissSafely(activity.progressDialog);
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(activity.progressDialog);
            Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }
}
