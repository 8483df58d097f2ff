/*
 * Handles taps in the online photos tag list. The tapped entry becomes the lower-cased current
 * tag, search mode is turned off, and the tap is logged and counted as an action.
 */
package app.callbacks;

import android.view.View;

import app.util.AppState;
import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.OnlinePhotosListActivity;
import quotes.ui.ItemClickListener;

import java.util.ArrayList;

public class OnlinePhotoItemClickListener implements ItemClickListener {
    public final OnlinePhotosListActivity activity;
    public final ArrayList list;

    public OnlinePhotoItemClickListener(OnlinePhotosListActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(View view, int position) {
        Utils.vibrateLong(activity.activity);
        // The list must hold Strings and position must be in range. Example: tapping "Nature"
        // switches to tag "nature" and logs "TAG: Nature".
        String title = (String) list.get(position);
        activity.isSearching = false;
        activity.changeTag(title.toLowerCase());

        Utils.logEvent(activity.analytics, activity.logTag, "EVENT", "ONLINE_PHOTO", "TAG: " + title);
        AppState.incrementActionCount();
    }
}
