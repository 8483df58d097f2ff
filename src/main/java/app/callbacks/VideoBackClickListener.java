/*
 * Back button handler for the video list: it gives a long vibration using the activity itself,
 * then calls onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.VideoListActivity;

import app.util.Utils;

public class VideoBackClickListener implements View.OnClickListener {

    public final VideoListActivity activity;

    public VideoBackClickListener(VideoListActivity videoListActivity) {
        activity = videoListActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity);
        activity.onBackPressed();
    }
}
