/*
 * On a click, vibrates through the screen's activity field and then runs the screen's normal back
 * handling, as the back key would.
 */
package app.callbacks;

import android.view.View;

import app.util.Utils;
import com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity;

public class DetailArticleBackListener implements View.OnClickListener {
    public final DetailArticleActivity activity;

    public DetailArticleBackListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Utils.vibrateLong(activity.activity);
        activity.onBackPressed();
    }
}
