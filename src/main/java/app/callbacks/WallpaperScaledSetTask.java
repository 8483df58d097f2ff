/*
 * Sets MainActivity.cachedBitmap as the wallpaper after scaling it to the display's pixel size, on
 * the lock screen, the home screen or both, according to the target string. It then suggests the
 * screen size from QuotePreviewActivity.getScreenSize and shows a success or error toast. The
 * preview's progress dialog is closed on both the normal path and the exception path.
 */
package app.callbacks;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.QuotePreviewActivity;

import app.util.Utils;

public class WallpaperScaledSetTask implements Runnable {
    private final QuotePreviewActivity activity;
    /**
     * Compared with "lock" and "home"; any other value, such as "both", sets both screens.
     */
    private final String target;
    public WallpaperScaledSetTask(QuotePreviewActivity activity, String target) {
        this.activity = activity;
        this.target = target;
    }
    @Override
    public void run() {

        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
            if (MainActivity.cachedBitmap != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // The bitmap is scaled to the exact screen size, ignoring its aspect ratio. On a
                // 1080 x 2340 display it becomes 1080 x 2340 whatever its original shape.
                Bitmap bmp = Bitmap.createScaledBitmap(MainActivity.cachedBitmap, width, height, true);
                // The flag-based setBitmap requires Android N (API 24). Before N, the plain call
                // sets the unscaled cached bitmap on the default wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (target.equals("lock")) {
                        myWallpaperManager.setBitmap(bmp, null, true, WallpaperManager.FLAG_LOCK);
                        myWallpaperManager.suggestDesiredDimensions(width, height);
                    } else if (target.equals("home")) {
                        myWallpaperManager.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM);
                        myWallpaperManager.suggestDesiredDimensions(width, height);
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
