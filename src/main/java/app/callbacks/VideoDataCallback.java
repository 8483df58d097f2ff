/*
 * Turns downloaded video bytes into the video list. It decodes the bytes, has the activity parse
 * and show them, then stores the text in MainActivity.videosJson. Null data is treated as a failed
 * fetch, so an error toast appears and the progress dialog closes.
 */
package app.callbacks;

import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;
import com.galnonia.attitudequotesandstatus.activities.VideoListActivity;

import app.util.ByteCallback;
import app.util.Utils;

public class VideoDataCallback implements ByteCallback {
    public final VideoListActivity activity;

    public VideoDataCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReady(byte[] byteData) {

        String results = "";
        if (byteData != null) {
            // new String(byte[]) decodes with the platform's default charset.
            results = new String(byteData);
            activity.parseVideos(results);
            activity.showVideoList();
            // The raw text is also kept in MainActivity.videosJson.
            MainActivity.videosJson = results;
        } else {
            Utils.showToast(activity, activity.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.dismissSafely(activity.progressDialog);
        }
    }
}
