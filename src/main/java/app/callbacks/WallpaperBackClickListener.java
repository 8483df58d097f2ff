/*
 * Back button handler for the wallpaper screen: it gives a long vibration, then calls
 * onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.WallpaperActivity;

import app.util.Utils;

public class WallpaperBackClickListener implements View.OnClickListener {

    public final WallpaperActivity activity;

    public WallpaperBackClickListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity);
        activity.onBackPressed();
    }
}
