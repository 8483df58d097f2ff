/*
 * Back button handler for the online photos list: it gives a long vibration through the host
 * activity, then calls onBackPressed.
 */
package app.callbacks;

import android.view.View;

import com.galnonia.attitudequotesandstatus.activities.OnlinePhotosListActivity;

import app.util.Utils;

public class PhotosBackClickListener implements View.OnClickListener {

    public final OnlinePhotosListActivity activity;

    public PhotosBackClickListener(OnlinePhotosListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.activity);
        activity.onBackPressed();
    }
}
