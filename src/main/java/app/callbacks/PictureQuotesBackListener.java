/*
 * On a click, vibrates and then runs the picture quotes screen's normal back handling, as the back
 * key would.
 */
package app.callbacks;

import android.view.View;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.PictureQuotesListActivity;

public class PictureQuotesBackListener implements View.OnClickListener {

    public final PictureQuotesListActivity activity;

    public PictureQuotesBackListener(PictureQuotesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity);
        activity.onBackPressed();
    }
}
